package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

/**
 * Class to represent version 1 colorway data.
 */
data class ColorwayV1(
    @SerializedName("asset_base_url") val assetBaseUrl: String,
    @SerializedName("colorways") val colorways: List<Colorway>,
    @SerializedName("models") val backgroundImageModel: List<BackgroundImageModel>
)
