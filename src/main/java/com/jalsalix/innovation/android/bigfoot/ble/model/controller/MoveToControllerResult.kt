/*
 * Reports whether a move-to request succeeded for one device; the error stays null unless given,
 * and Parcelize makes it Parcelable.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoveToControllerResult(
        override val deviceId: String,
        val result: Boolean,
        val error: Throwable? = null
) : BigfootControllerResult(deviceId)
