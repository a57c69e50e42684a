/*
 * Request carrying an onboarding state and type as two non-null values; @Parcelize writes both
 * fields into a Parcel with the object.
 */
package com.jalsalix.adapt.presenter.onboarding

import android.os.Parcelable

import com.jalsalix.adapt.model.OnBoarding

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateOnBoardingActionRequest(
    val currentOnBoardingState: OnBoarding.State,
    val currentOnBoardingType: OnBoarding.Type
) : OnBoardingStateActionRequest(), Parcelable
