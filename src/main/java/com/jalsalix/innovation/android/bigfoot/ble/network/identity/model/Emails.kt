/*
 * Wraps the JSON emails object, whose only property is the nullable primary entry.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Emails(
  @SerializedName("primary") val primary: Primary?
)
