/*
 * Gson model for a shoe's background images, where the unannotated fields map by their exact
 * names.
 */
package com.jalsalix.adapt.network.assets.model

import com.google.gson.annotations.SerializedName

data class BackgroundImageModel(
    val model_version: Int,
    val shoe_identifier: String,
    val shoe_name: String,
    @SerializedName("background_gradient_images") val gradientImages: GradientImages?
)
