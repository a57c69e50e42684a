/*
 * Parcelable result carrying a device's address and authentication key; breadCrumb formats
 * eventUUID, deviceId and address for logging and leaves authKey out of the string.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthenticationKeyControllerActionResult(override val eventUUID: EventUUID,
                                                   override val deviceId: String,
                                                   val address: String,
                                                   val authKey: String) : BigfootControllerActionResult(deviceId) {

    fun breadCrumb(): String =
            "AuthenticationKeyControllerActionResult(eventUUID=$eventUUID, deviceId='$deviceId', address='$address')"
}
