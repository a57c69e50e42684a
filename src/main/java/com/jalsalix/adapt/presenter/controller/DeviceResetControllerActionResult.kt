/*
 * Carries a device reset outcome, keyed by event UUID and device id: a Boolean result plus an
 * optional error that defaults to null.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceResetControllerActionResult(override val eventUUID: EventUUID,
                                             override val deviceId: String,
                                             val result: Boolean,
                                             val error: Throwable? = null): BigfootControllerActionResult(deviceId)
