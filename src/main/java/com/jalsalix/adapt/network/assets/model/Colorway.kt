/*
 * Gson model describing a shoe colorway, with image maps for angled and profile views, names,
 * identifiers, style codes and a lighting color.
 */
package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

data class Colorway(
    @SerializedName(value = "assets_angled") val assetsAngled: Map<String, String>,
    @SerializedName(value = "assets_profile") val assetsProfile: Map<String, String>,
    @SerializedName(value = "color_name") val colorName: String,
    @SerializedName(value = "colorway_version") val colorwayVersion: Int,
    @SerializedName(value = "shoe_identifier") val shoeIdentifier: String,
    @SerializedName(value = "shoe_lighting_color") val shoeLightingColor: ShoeLightingColor,
    @SerializedName(value = "shoe_name") val shoeName: String,
    @SerializedName(value = "style_code") val styleCodes: List<String>,
    @SerializedName(value = "identifier") val identifier: String
)
