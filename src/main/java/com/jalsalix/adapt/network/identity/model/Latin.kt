/*
 * Gson model for a name's given and family parts, each null when the JSON omits it.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Latin(
    @SerializedName("given")
    val given: String?,
    @SerializedName("family")
    val family: String?
)
