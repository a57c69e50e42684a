/*
 * Parcelable result posted when the repository fails with FailedToScanBluetoothException;
 * errorCode holds that exception's code.
 */
package com.jalsalix.adapt.presenter.scan

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScanFailedBigfootScanActionResult(
    override val eventUUID: EventUUID,
    val errorCode: Int
) : BigfootScanActionResult(), Parcelable
