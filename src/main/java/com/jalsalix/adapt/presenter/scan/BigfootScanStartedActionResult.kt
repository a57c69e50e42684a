/*
 * Parcelable scan result keyed by an event UUID; started stays null unless a value is given.
 */
package com.jalsalix.adapt.presenter.scan

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootScanStartedActionResult(
    override val eventUUID: EventUUID,
    val started: Boolean? = null
) : BigfootScanActionResult(), Parcelable
