/*
 * Wraps the nested object under the JSON key v1, which Gson deserializes into V1.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("v1")
    val v1: V1?
) {
}
