package com.jalsalix.adapt.presenter.firmware

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse
import kotlinx.android.parcel.Parcelize

/** Represents the response from a firmware fetch request. */
@Parcelize
data class FetchFirmwareDeviceActionResult(
        override val eventUUID: EventUUID,
        override val deviceId: String,
        val firmwareUpdate: CheckFirmwareUpdateResponse?,
        val throwable: Throwable?
) : FirmwareUpdateDeviceActionResult(deviceId), Parcelable
