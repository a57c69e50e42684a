/*
 * Carries the onboarding state and type back to the requester, tagged with its eventUUID, and
 * @Parcelize generates its Parcelable code.
 */
package com.jalsalix.adapt.presenter.onboarding

import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentOnBoardingResult(override val eventUUID : EventUUID,
                                   val currentOnBoardingState: OnBoarding.State,
                                   val currentOnBoardingType: OnBoarding.Type) : OnBoardingStateActionResult()
