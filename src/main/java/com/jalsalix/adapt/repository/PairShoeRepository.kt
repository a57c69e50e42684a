/*
 * Tells a caller which shoes can still be paired, based on the left and right shoes stored in the
 * onboarding preferences. The only method runs on a worker thread. It answers through the listener
 * and echoes the caller's event id.
 */
package com.jalsalix.adapt.repository

import androidx.annotation.WorkerThread
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.pair.WhatShoesCanPairingActionResult
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

object PairShoeRepository {

    private val preference by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    @WorkerThread
    fun getKeyForShoe(
        eventUUID: EventUUID,
        resultListener: BigfootResultListener<WhatShoesCanPairingActionResult>
    ) {
        // True when no shoe is stored yet for that side
        val leftShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT) == null
        val rightShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT) == null
        // Left must be free first. With nothing stored, the result is (true, true), and with only
        // right stored it is (true, false). Once left is stored, both flags are false even when
        // right is still empty.
        if (leftShoe) {
            resultListener.onEvent(OnSuccessBigfootResult(WhatShoesCanPairingActionResult(eventUUID, true, rightShoe)))
        } else {
            resultListener.onEvent(OnSuccessBigfootResult(WhatShoesCanPairingActionResult(eventUUID, false, false)))
        }
    }
}
