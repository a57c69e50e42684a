package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

/**
 * The date of birth as epoch milliseconds, or null if absent.
 */
data class Dob(
    @SerializedName("date")
    val date: Long?
)
