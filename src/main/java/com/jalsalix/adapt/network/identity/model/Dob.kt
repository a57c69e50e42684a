/*
 * Gson model for a date of birth as separate nullable day, month and year integers, so a partial
 * date can be held.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Dob(
    @SerializedName("day")
    val day: Int?,
    @SerializedName("month")
    val month: Int?,
    @SerializedName("year")
    val year: Int?
)
