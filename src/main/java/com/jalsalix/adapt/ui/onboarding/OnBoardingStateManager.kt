/*
 * Contract for moving onboarding on from a given state and type in a direction, and for reporting
 * the current type.
 */
package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection

interface OnBoardingStateManager {
    fun nextState(
        onBoardingDirection: OnBoardingDirection,
        type: OnBoarding.Type,
        currentState: OnBoarding.State
    )

    fun currentType(): OnBoarding.Type
}
