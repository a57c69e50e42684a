/*
 * Handles the two pairing requests. A WhichShoeUserCanUseActionRequest asks PairShoeRepository,
 * with this presenter's eventUUID, which shoes can be paired, and forwards a successful
 * WhatShoesCanPairingActionResult to post. A CreateOnBoardedShoeActionRequest saves the shoe into
 * onboarding preferences under RIGHT or LEFT. requestTo returns nothing, so callers only get
 * results through what post delivers.
 */
package com.jalsalix.adapt.presenter.pair

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.adapt.repository.PairShoeRepository
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

internal class PairingShoePresenterImpl(override val eventUUID: EventUUID,
) : Presenter<PairingShoeActionRequest, PairingShoeActionResult>(), PairingShoePresenter {

    /**
     * Created on first use by the save branch; NONE mode adds no locking around that first
     * creation.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }

    private val repository by lazy { PairShoeRepository }

    override fun requestTo(request: PairingShoeActionRequest) {
        when(request){
            is WhichShoeUserCanUseActionRequest -> {
                // The answer does not come back from this call; it arrives later through onEvent
                // on this listener.
                repository.getKeyForShoe(eventUUID, object : BigfootResultListener<WhatShoesCanPairingActionResult> {
                    override fun onEvent(result: BigfootResult<WhatShoesCanPairingActionResult>) {
                        when(result){
                            is OnSuccessBigfootResult -> post(result.result)
                            is OnFailureBigfootResult -> {
                                //TODO Hande Error
                            }
                        }
                    }
                })
            }
            is CreateOnBoardedShoeActionRequest -> {
                // Case-sensitive test of the last character: id "12R" goes to RIGHT, while "12r",
                // "12L" or an empty id all fall through to LEFT.
                if(request.bigfootOnboardingShoe.id.endsWith('R')){
                    preference.saveBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT, request.bigfootOnboardingShoe)
                } else{
                    preference.saveBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT, request.bigfootOnboardingShoe)
                }
            }
        }

    }
}
