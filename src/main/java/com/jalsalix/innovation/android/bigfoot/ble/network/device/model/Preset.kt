/*
 * Holds one named preset, with a Color and an integer percent for each side, and Gson maps each
 * property to the JSON key of the same name.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.device.model

import com.google.gson.annotations.SerializedName

data class Preset(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("rightColor")
    val rightColor: Color,
    @SerializedName("rightPercent")
    val rightPercent: Int,
    @SerializedName("leftColor")
    val leftColor: Color,
    @SerializedName("leftPercent")
    val leftPercent: Int,
)
