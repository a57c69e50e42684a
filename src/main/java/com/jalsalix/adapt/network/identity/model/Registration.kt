/*
 * Gson model carrying an optional registration timestamp from the JSON "timestamp" key.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Registration(
    @field:SerializedName("timestamp") val timestamp: Long?
)
