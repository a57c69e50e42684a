/*
 * Gson reads the nested JSON object under the key lb into an Lb, or leaves it null if the key is
 * absent.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Optin(
    @SerializedName("lb")
    val lb: Lb?
) {
}
