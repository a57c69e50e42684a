package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

/**
 * This object is used to read the Manifest File
 */
data class Manifest(
    @SerializedName("configuration")
    val configuration: Configuration? = null,
    @SerializedName("files")
    val assetFiles: List<AssetFile>? = null
)
