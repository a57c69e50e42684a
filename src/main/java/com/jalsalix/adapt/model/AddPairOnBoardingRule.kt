/*
 * Orders the add-pair onboarding from MY_SHOES through pairing both shoes to COMPLETED, with a
 * backward step chosen per state.
 */
package com.jalsalix.adapt.model

import kotlinx.android.parcel.Parcelize

@Parcelize
class AddPairOnBoardingRule: OnBoardingRule() {

    init {
        setStatesOrder()
    }

    /**
     * Pairing steps and COMPLETED jump back to MY_SHOES; e.g. PAIR_SECOND_SHOE at key 4 gets -3,
     * giving key 1. CONNECTED_SECOND_SHOE steps forward, PUT_SHOES_ON stays put, and MY_SHOES gets
     * -50, a missing key, so null.
     */
    override fun countDecrement() = when(currentState) {
        OnBoarding.State.PAIR_FIRST_SHOE, OnBoarding.State.CONNECTED_FIRST_SHOE, OnBoarding.State.PAIR_SECOND_SHOE -> backToDorsaNo()
        OnBoarding.State.CONNECTED_SECOND_SHOE -> 1
        OnBoarding.State.PUT_SHOES_ON -> 0
        OnBoarding.State.ADAPT_SHOE -> -1
        OnBoarding.State.COMPLETED -> backToDorsaNo()
        else -> -50
    }

    private fun backToDorsaNo() = (states.indexOfValue(currentState) - states.indexOfValue(OnBoarding.State.MY_SHOES)) * -1

    override fun setStatesOrder() {
        put(OnBoarding.State.MY_SHOES)
        put(OnBoarding.State.PAIR_FIRST_SHOE)
        put(OnBoarding.State.CONNECTED_FIRST_SHOE)
        put(OnBoarding.State.PAIR_SECOND_SHOE)
        put(OnBoarding.State.CONNECTED_SECOND_SHOE)
        put(OnBoarding.State.PUT_SHOES_ON)
        put(OnBoarding.State.ADAPT_SHOE)
        put(OnBoarding.State.COMPLETED)
    }

    override fun countIncrement() = 1
}
