/*
 * Parcelable result for a cancelled rate-app dialog, stamped with the presenter's event id.
 */
package com.jalsalix.adapt.presenter.rateapp

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelRateAppDialogActionResult(override val eventUUID: EventUUID) : RateAppResult(), Parcelable
