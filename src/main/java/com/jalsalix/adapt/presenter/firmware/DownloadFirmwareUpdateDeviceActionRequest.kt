package com.jalsalix.adapt.presenter.firmware

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** Represents the request to download a firmware update. */
@Parcelize
object DownloadFirmwareUpdateDeviceActionRequest: FirmwareUpdateDeviceActionRequest(), Parcelable
