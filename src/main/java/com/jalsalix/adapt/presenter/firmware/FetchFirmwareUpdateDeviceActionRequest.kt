package com.jalsalix.adapt.presenter.firmware

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** Represents the request to fetch firmware update information. */
@Parcelize
object FetchFirmwareUpdateDeviceActionRequest : FirmwareUpdateDeviceActionRequest(), Parcelable
