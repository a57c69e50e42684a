/*
 * Gson maps the JSON keys given and family into these two strings, and either one may be null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Latin(
    @SerializedName("given")
    val given: String?,
    @SerializedName("family")
    val family: String?
) {
}
