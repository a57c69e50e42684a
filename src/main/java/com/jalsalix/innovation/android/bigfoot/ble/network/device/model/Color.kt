package com.jalsalix.innovation.android.bigfoot.ble.network.device.model

import com.google.gson.annotations.SerializedName

/**
 * A shoe colour as the paired-devices service stores it: RGB and the LED intensity as brightness.
 */
data class Color(
    @SerializedName("red")
    val red: Int,
    @SerializedName("green")
    val green: Int,
    @SerializedName("blue")
    val blue: Int,
    @SerializedName("brightness")
    val brightness: Int
)
