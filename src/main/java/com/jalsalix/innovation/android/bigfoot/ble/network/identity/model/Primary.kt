/*
 * Gson reads the email key into a nullable string, and no format check happens here.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Primary(
    @SerializedName("email")
    val email: String?
) {
}
