/*
 * Parcelable request holding a device id, a file name and a slot flag that defaults to false.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetLargeFileTransferControllerActionRequest(override val deviceId: String,
                                                       val filename: String,
                                                       val isTargetGoldSlot: Boolean = false) : BigfootControllerActionRequest(deviceId)
