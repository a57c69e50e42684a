/*
 * Gson model for an email address and its verified flag; a missing verified key leaves false.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Email(
    @SerializedName("address")
    val address: String,
    @SerializedName("verified")
    val verified: Boolean
)
