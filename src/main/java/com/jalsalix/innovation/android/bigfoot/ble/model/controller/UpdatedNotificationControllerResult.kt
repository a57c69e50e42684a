package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.UpdateNotification
import kotlinx.android.parcel.Parcelize

/**
 * Model to represent the emission of an [UpdateNotification] in the controller.
 */
@Parcelize
data class UpdatedNotificationControllerResult(
    override val deviceId: String,
    val result: UpdateNotification
) : BigfootControllerResult(deviceId)
