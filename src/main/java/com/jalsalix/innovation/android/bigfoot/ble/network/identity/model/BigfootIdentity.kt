/*
 * Describes a user identity record that Gson maps to and from JSON. Each property is bound to its
 * JSON key by @SerializedName, so a Kotlin property can be renamed without changing the wire name.
 * Nested objects such as name, dob and settings are held in their own model types.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

/**
 * Only nuId is declared non-null, so every other property may be missing. Underscored keys such as
 * leaderboardPrompt_friends map onto camel-case properties.
 */
data class BigfootIdentity(
  @SerializedName("avatar") val avatar: String?,
  @SerializedName("name") val name: Name?,
  @SerializedName("gender") val gender: String?,
  @SerializedName("hometown") val hometown: String?,
  @SerializedName("measurements") val measurements: Measurements?,
  @SerializedName("motto") val motto: String?,
  @SerializedName("dob") val dob: Dob?,
  @SerializedName("emails") val emails: Emails?,
  @SerializedName("address") val address: Address?,
  @SerializedName("location") val location: Location?,
  @SerializedName("account") val account: Account?,
  @SerializedName("screenname") val screenname: String?,
  @SerializedName("nuId") val nuId: String,
  @SerializedName("upmId") val upmId: String?,
  @SerializedName("locale") val locale: String?,
  @SerializedName("leaderboardPrompt_friends") val leaderboardPromptFriends: Boolean?,
  @SerializedName("leaderboardAccess_friends") val leaderboardAccessFriends: Boolean?,
  @SerializedName("social") val social: Social?,
  @SerializedName("preferences") val preferences: Preferences?,
  @SerializedName("settings") val settings: Settings?,
  @SerializedName("healthdata") val healthdata: Healthdata?,
  @SerializedName("optin") val optin: Optin?
)
