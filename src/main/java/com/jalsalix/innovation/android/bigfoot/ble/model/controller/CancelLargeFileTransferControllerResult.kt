/*
 * Reports whether cancelling a large file transfer on one device succeeded; the error is null
 * unless supplied.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelLargeFileTransferControllerResult(
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId)
