/*
 * Parcelable large file transfer result: a result string, a completion flag, and an error that
 * defaults to null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetLargeFileTransferControllerResult(
    override val deviceId: String,
    val result: String,
    val isComplete: Boolean,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId)
