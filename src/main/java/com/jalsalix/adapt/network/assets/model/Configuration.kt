package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

/**
 * Data class holding the configuration settings and their version.
 */
data class Configuration(
    @SerializedName("settings") val settings: Settings,
    @SerializedName("version") val version: String
)
