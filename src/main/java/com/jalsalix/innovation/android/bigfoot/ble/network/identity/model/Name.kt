/*
 * Wraps a single nested Latin object that Gson reads from the JSON key latin.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Name(
    @SerializedName("latin")
    val latin: Latin?
) {
}
