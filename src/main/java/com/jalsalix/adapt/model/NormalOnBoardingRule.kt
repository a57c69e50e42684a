package com.jalsalix.adapt.model

import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import kotlinx.android.parcel.Parcelize

/**
 * Nothing is parceled; a restored rule rebuilds states in init, with currentState null.
 */
@Parcelize
class NormalOnBoardingRule: OnBoardingRule() {

    /**
     * This runs before the preference delegate below is assigned, so setStatesOrder must not read
     * preference.
     */
    init {
        setStatesOrder()
    }

    private val preference by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }

    /**
     * FETCH_PROFILE's -1 reaches key 0, which has no entry, so going back returns null.
     */
    override fun countDecrement() = when(currentState) {
        OnBoarding.State.FETCH_PROFILE, OnBoarding.State.ADAPT_SHOE -> -1
        OnBoarding.State.PAIR_FIRST_SHOE, OnBoarding.State.CONNECTED_FIRST_SHOE, OnBoarding.State.PAIR_SECOND_SHOE
            , OnBoarding.State.CONNECTED_SECOND_SHOE, OnBoarding.State.PUT_SHOES_ON -> backToWelcome()
        OnBoarding.State.COMPLETED -> backToPutShoeOn()
        else -> -50
    }

    /**
     * With PUT_SHOES_ON at index 6 and WELCOME at 1, this gives -5.
     */
    private fun backToWelcome() = (states.indexOfValue(currentState) - states.indexOfValue(OnBoarding.State.WELCOME)) * -1

    /**
     * NOT_STARTED is not in this list, so its index is -1. That makes -(6 + 1) = -7, which from
     * COMPLETED (key 9) lands on key 2, WELCOME.
     */
    private fun backToPutShoeOn() = (states.indexOfValue(OnBoarding.State.PUT_SHOES_ON) - states.indexOfValue(OnBoarding.State.NOT_STARTED)) * -1

    /**
     * The state check comes first, so preference loads only once WELCOME is reached.
     */
    private fun hasPairShoe() = currentState == OnBoarding.State.WELCOME
            && preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT) != null
            && preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT) != null

    override fun setStatesOrder() {
        put(OnBoarding.State.FETCH_PROFILE)
        put(OnBoarding.State.WELCOME)
        put(OnBoarding.State.PAIR_FIRST_SHOE)
        put(OnBoarding.State.CONNECTED_FIRST_SHOE)
        put(OnBoarding.State.PAIR_SECOND_SHOE)
        put(OnBoarding.State.CONNECTED_SECOND_SHOE)
        put(OnBoarding.State.PUT_SHOES_ON)
        put(OnBoarding.State.ADAPT_SHOE)
        put(OnBoarding.State.COMPLETED)
    }

    override fun countIncrement() = when {
        // With both shoes saved, WELCOME (index 1) jumps 5 steps to PUT_SHOES_ON, skipping
        // pairing.
        hasPairShoe() -> states.indexOfValue(OnBoarding.State.PUT_SHOES_ON) - states.indexOfValue(currentState)
        else -> 1
    }
}
