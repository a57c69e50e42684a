/*
 * Gson fills country, code and visibility from the matching JSON keys, and any key not present
 * stays null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("country")
    val country: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("visibility")
    val visibility: String?
) {
}
