/*
 * Holds one JSON boolean, which Gson reads from the "success" key.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.device.model

import com.google.gson.annotations.SerializedName

data class BigfootDeviceSuccessResponse(
    @SerializedName("success")
    val success: Boolean,
)
