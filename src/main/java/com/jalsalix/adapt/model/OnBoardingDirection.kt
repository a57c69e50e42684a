/*
 * Enumerates moving forward, backward, or not at all between onboarding states.
 */
package com.jalsalix.adapt.model

enum class OnBoardingDirection {
    FORWARD,
    BACKWARD,
    NONE
}
