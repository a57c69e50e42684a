/*
 * Gson-mapped social settings: whether tagging is allowed and a visibility string, both null when
 * absent from the JSON.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Social(
    @SerializedName("allowtagging")
    val allowtagging: Boolean?,
    @SerializedName("visibility")
    val visibility: String?
)
