/*
 * Carries the connection state of one device as a parcelable result, one variant of the sealed
 * BigfootControllerResult family.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootCurrentConnectionStateControllerResult (
    override val deviceId: String,
    val result: BigfootConnectionState
) : BigfootControllerResult(deviceId)
