package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Data class holding the configuration settings and their version.
 */
data class Configuration(
    @b_2("settings") val settings: Settings,
    @b_2("version") val version: String
)
