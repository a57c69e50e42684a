/*
 * Parcelable scan result saying the user must turn on Bluetooth, tagged with its event UUID.
 */
package com.jalsalix.adapt.presenter.scan

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserNeedsToTurnOnBluetoothBigfootScanActionResult(
    override val eventUUID: EventUUID
) : BigfootScanActionResult()
