/*
 * Holds a device restart's Boolean outcome for one device and event UUID; unlike the reset result,
 * it has no error field.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceRestartControllerActionResult(override val eventUUID: EventUUID,
                                               override val deviceId: String,
                                               val result: Boolean): BigfootControllerActionResult(deviceId)
