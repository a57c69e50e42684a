/*
 * Carries only the distanceUnit string that Gson reads from JSON, which is null when the key is
 * absent.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class PreferencesX(
    @SerializedName("distanceUnit")
    val distanceUnit: String?
) {
}
