/*
 * Gson fills each of the six properties from the JSON key named in its SerializedName annotation,
 * and any key absent from the input leaves that property null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Home(
    @SerializedName("preferred")
    val preferred: Boolean?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("guid")
    val guid: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("country")
    val country: String?
) {
}
