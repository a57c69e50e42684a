/*
 * Parcelable singleton request asking whether the rate-app dialog should be shown.
 */
package com.jalsalix.adapt.presenter.rateapp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object ShowRateAppDialogActionRequest : RateAppRequest(), Parcelable
