/*
 * Gson reads the date key from a JSON number into a nullable Long.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Registration(
    @SerializedName("date")
    val date: Long?
) {
}
