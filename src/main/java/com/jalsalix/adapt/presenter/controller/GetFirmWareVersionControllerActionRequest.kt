/*
 * Parcelable request carrying one device ID, also handed to the base constructor.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmWareVersionControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId), Parcelable
