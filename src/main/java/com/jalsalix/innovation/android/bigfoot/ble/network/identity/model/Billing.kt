/*
 * Maps one billing JSON object through Gson; every field is nullable, so any key may be absent.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Billing(
  @SerializedName("preferred") val preferred: Boolean?,
  @SerializedName("type") val type: String?,
  @SerializedName("label") val label: String?,
  @SerializedName("guid") val guid: String?
)
