package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

/**
 * Represents account information for an individual identity.
 */
data class Account(

    // Registration details for the user.
    @SerializedName("registration") val registration: Registration?

)
