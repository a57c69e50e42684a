package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

import com.google.gson.annotations.SerializedName

/**
 * Represents address information for an individual identity.
 */
data class Address(

    // Home address information.
    @SerializedName("home") val home: Home?,

    // Shipping address information.
    @SerializedName("shipping") val shipping: Shipping?,

    // Billing address information.
    @SerializedName("billing") val billing: Billing?

)
