/*
 * Reports whether a color change on one device succeeded; the error stays null unless the caller
 * passes one.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChangeColorControllerResult(
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId)
