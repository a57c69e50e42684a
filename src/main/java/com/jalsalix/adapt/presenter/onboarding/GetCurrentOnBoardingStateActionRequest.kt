/*
 * Parcelable singleton request, with no parameters, for the current onboarding state.
 */
package com.jalsalix.adapt.presenter.onboarding

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
object GetCurrentOnBoardingStateActionRequest : OnBoardingStateActionRequest(), Parcelable
