/*
 * Parcelable loosen result holding a boolean result and an optional error that defaults to null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoosenControllerResult(override val deviceId: String, val result: Boolean, val error: Throwable? = null) : BigfootControllerResult(deviceId)
