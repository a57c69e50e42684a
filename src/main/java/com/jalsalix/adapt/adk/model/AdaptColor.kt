package com.jalsalix.adapt.adk.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property leaves its SerializedName string unchanged unless it is edited too.
 */
data class AdaptColor(
  @SerializedName("red") val red: Int,
  @SerializedName("green") val green: Int,
  @SerializedName("blue") val blue: Int,
  @SerializedName("brightness") val brightness: Int
)
