package com.jalsalix.adapt.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Used to resolve the appropriated state for a given context,
 * following the order defined by the given [OnBoardingRule].
 */
@Parcelize
class StateEngine constructor(
    private val onBoardingRule: OnBoardingRule
) : Parcelable {
    /**
     * The engine keeps no position of its own; callers pass the current state and get its
     * neighbour from the rule.
     */
    fun getNextState(currentState: OnBoarding.State) = onBoardingRule.nextState(currentState)

    fun getPreviousState(currentState: OnBoarding.State) = onBoardingRule.previousState(currentState)
}
