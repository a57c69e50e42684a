/*
 * Gson model wrapping an identity's Email under the JSON key email.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Contact(
    @SerializedName("email")
    val email: Email
)
