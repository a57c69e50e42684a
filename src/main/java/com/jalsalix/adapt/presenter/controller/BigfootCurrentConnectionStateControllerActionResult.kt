/*
 * Holds the current connection state reported for one device, tagged with the event id and device
 * id, and has no error field.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootCurrentConnectionStateControllerActionResult(
        override val eventUUID: EventUUID,
        override val deviceId: String,
        val result: BigfootConnectionState
) : BigfootControllerActionResult(deviceId), Parcelable
