/*
 * Sealed root of onboarding-state requests, so `when` over them can be exhaustive.
 */
package com.jalsalix.adapt.presenter.onboarding

import com.jalsalix.adapt.presenter.ActionRequest

sealed class OnBoardingStateActionRequest : ActionRequest
