/*
 * Gson model naming an asset file and its version string.
 */
package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

data class AssetFile(
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String
)
