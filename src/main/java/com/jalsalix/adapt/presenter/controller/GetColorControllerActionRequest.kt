/*
 * Request holding just a device ID, forwarded to the BigfootControllerActionRequest constructor.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetColorControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId), Parcelable
