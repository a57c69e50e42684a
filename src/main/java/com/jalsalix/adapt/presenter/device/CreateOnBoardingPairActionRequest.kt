/*
 * Holds two integer values, leftMax and rightMax, as a pair action request that can be written to
 * a Parcel.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreateOnBoardingPairActionRequest constructor(
    val leftMax: Int,
    val rightMax: Int
) : BigfootPairActionRequest(), Parcelable
