package com.jalsalix.adapt.adk.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Renaming a property leaves its b_2 string unchanged unless it is edited too.
 */
data class AdaptColor(
  @b_2("red") val red: Int,
  @b_2("green") val green: Int,
  @b_2("blue") val blue: Int,
  @b_2("brightness") val brightness: Int
)
