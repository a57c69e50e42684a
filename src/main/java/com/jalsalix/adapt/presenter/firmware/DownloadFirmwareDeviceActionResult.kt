/*
 * Holds the outcome of downloading firmware for one device: event id, device id, the firmware
 * bytes and an optional error, and can be passed through a Parcel.
 */
package com.jalsalix.adapt.presenter.firmware

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/** Represents the response from a firmware download request. */
@Parcelize
data class DownloadFirmwareDeviceActionResult(
        override val eventUUID: EventUUID,
        override val deviceId: String,
        val firmwareUpdate: ByteArray,
        val throwable: Throwable?
) : FirmwareUpdateDeviceActionResult(deviceId), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadFirmwareDeviceActionResult

        // Arrays compare by reference by default, so the bytes are compared element by element;
        // the event id, device id and error are not compared, and two results with the same bytes
        // count as equal.
        if (!firmwareUpdate.contentEquals(other.firmwareUpdate)) return false

        return true
    }

    override fun hashCode(): Int {
        // Built only from the bytes so that it agrees with equals.
        return firmwareUpdate.contentHashCode()
    }

    /** Leaves out the firmware bytes. */
    override fun toString(): String {
        return "DownloadFirmwareDeviceActionResult(eventUUID=$eventUUID, deviceId='$deviceId', throwable=$throwable)"
    }
}
