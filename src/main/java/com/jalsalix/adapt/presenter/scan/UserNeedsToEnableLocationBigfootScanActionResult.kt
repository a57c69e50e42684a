/*
 * Parcelable scan result saying the user must enable location, tagged with its event UUID.
 */
package com.jalsalix.adapt.presenter.scan

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserNeedsToEnableLocationBigfootScanActionResult(
    override val eventUUID: EventUUID
) : BigfootScanActionResult()
