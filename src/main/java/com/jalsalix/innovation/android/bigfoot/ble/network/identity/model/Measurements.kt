/*
 * Gson reads height and weight from JSON numbers into nullable doubles, and missing values stay
 * null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Measurements(
    @SerializedName("height")
    val height: Double?,
    @SerializedName("weight")
    val weight: Double?
) {
}
