/*
 * Parcelable result posted for each device the repository reports during a scan, pairing that
 * scanned device with the presenter's event UUID.
 */
package com.jalsalix.adapt.presenter.scan

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScannedDeviceBigfootScanActionResult(
    override val eventUUID: EventUUID,
    val device: BigfootScannedDevice
) : BigfootScanActionResult(), Parcelable
