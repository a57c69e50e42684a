/*
 * Parcelable onboarding request carrying left and right maximums as plain ints.
 */
package com.jalsalix.adapt.presenter.device

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateOnBoardingBigfootPairActionRequest(val leftMax: Int, val rightMax: Int) : BigfootPairActionRequest()
