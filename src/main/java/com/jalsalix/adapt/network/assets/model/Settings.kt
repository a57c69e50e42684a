/*
 * Gson model whose single field reads the JSON key colorway_v1 into a ColorwayV1 object.
 */
package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("colorway_v1")
    val colorwayV1: ColorwayV1
)
