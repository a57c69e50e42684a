package com.jalsalix.innovation.android.bigfoot.ble.repository.scan

import android.os.Parcelable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * A class that represents a UUID to be scanned for with BLE along with a corresponding tag for the
 * type of device with the given UUID for easier identification in other areas of the app.
 */
@Parcelize
data class ScanUUID(
    val tag: String,
    val uuid: UUID
) : Parcelable
