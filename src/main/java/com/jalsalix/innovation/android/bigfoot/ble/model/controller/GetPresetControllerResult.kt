/*
 * Parcelable preset result; its integer defaults to NO_RESULT and its error defaults to null when
 * not given.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPresetControllerResult(
    override val deviceId: String,
    val result: Int = NO_RESULT,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId)
