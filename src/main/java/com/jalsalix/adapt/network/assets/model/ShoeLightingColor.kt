/*
 * Gson model for one lighting color: red, green and blue integers plus a brightness integer, each
 * read from the JSON key of the same name.
 */
package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

/**
 * The constructor order is blue, green, red, brightness, so positional calls must not assume RGB
 * order.
 */
data class ShoeLightingColor (
        @SerializedName("blue")
        val blue: Int,
        @SerializedName("green")
        val green: Int,
        @SerializedName("red")
        val red: Int,
        @SerializedName("brightness")
        val brightness: Int
)
