/*
 * Holds three nullable health-data acceptance values: basic and anonymous are Booleans, but
 * enhancedAcceptance is typed as a String.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Healthdata(
  @SerializedName("basicAcceptance") val basicAcceptance: Boolean?,
  @SerializedName("enhancedAcceptance") val enhancedAcceptance: String?,
  @SerializedName("anonymousAcceptance") val anonymousAcceptance: Boolean?
)
