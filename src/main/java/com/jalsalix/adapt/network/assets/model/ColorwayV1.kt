package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Class to represent version 1 colorway data.
 */
data class ColorwayV1(
    @b_2("asset_base_url") val assetBaseUrl: String,
    @b_2("colorways") val colorways: List<Colorway>,
    @b_2("models") val backgroundImageModel: List<BackgroundImageModel>
)
