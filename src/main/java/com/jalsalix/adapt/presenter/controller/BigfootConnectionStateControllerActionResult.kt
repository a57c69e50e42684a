/*
 * A parcelable controller result that carries a device's BigfootConnectionState, tagged with an
 * event UUID and routed by deviceId.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the three constructor properties.
 */
@Parcelize
data class BigfootConnectionStateControllerActionResult(
        override val eventUUID: EventUUID,
        override val deviceId: String,
        val result: BigfootConnectionState
) : BigfootControllerActionResult(deviceId), Parcelable
