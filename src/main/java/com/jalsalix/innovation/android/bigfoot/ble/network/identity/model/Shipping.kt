/*
 * Gson fills preferred, type, label and guid from the JSON keys of the same names, and data class
 * equality compares all four.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Shipping(
    @SerializedName("preferred")
    val preferred: Boolean?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("guid")
    val guid: String?
) {
}
