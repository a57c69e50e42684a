/*
 * Reads and writes the saved onboarding state and type through one preference helper that both
 * methods share. The getter replies at once through the listener. It wraps both stored values with
 * the caller's event id in a success result. The setter writes the state first and then the type.
 */
package com.jalsalix.adapt.repository

import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.onboarding.CurrentOnBoardingResult
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

object BigfootOnBoardingRepository {

    /**
     * Built on first use without synchronization, because NONE mode expects access from one
     * thread.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    fun getCurrentOnBoardingState(
        uuid: EventUUID,
        bigfootResultListener: BigfootResultListener<CurrentOnBoardingResult>
    ) {
        bigfootResultListener.onEvent(
            OnSuccessBigfootResult(
                CurrentOnBoardingResult(
                    uuid,
                    preference.getOnBoardingState(),
                    preference.getOnBoardingType()
                )
            )
        )
    }

    fun setCurrentOnBoardingState(onBoardingState: OnBoarding.State, onBoardingType: OnBoarding.Type) {
        preference.setOnBoardingState(onBoardingState)
        preference.setOnBoardingType(onBoardingType)
    }
}
