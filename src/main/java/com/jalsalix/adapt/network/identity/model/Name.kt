/*
 * Gson model wrapping the optional latin name parts of an identity.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Name(
    @SerializedName("latin")
    val latin: Latin?
)
