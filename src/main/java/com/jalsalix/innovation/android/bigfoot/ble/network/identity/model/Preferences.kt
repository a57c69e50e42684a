/*
 * Gson binds the heightUnit and weightUnit JSON strings here and keeps them as raw strings, with
 * no check on their values.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Preferences(
    @SerializedName("heightUnit")
    val heightUnit: String?,
    @SerializedName("weightUnit")
    val weightUnit: String?
) {
}
