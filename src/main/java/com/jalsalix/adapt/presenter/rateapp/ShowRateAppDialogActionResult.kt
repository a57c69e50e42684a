/*
 * Parcelable result with the event id and doWeShow, the repository's status deciding whether the
 * rate-app dialog appears.
 */
package com.jalsalix.adapt.presenter.rateapp

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShowRateAppDialogActionResult(override val eventUUID: EventUUID, val doWeShow: Boolean) : RateAppResult(), Parcelable
