/*
 * Gson model for the identity response. Only nuId is non-null in Kotlin and every nested part may
 * be absent; Gson fills fields by reflection, so a missing nuId still arrives as null despite its
 * type.
 */
package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdaptIdentity(
    @SerializedName("nuId")
    val nuId: String,
    @SerializedName("name")
    val name: Name?,
    @SerializedName("hometown")
    val hometown: String?,
    @SerializedName("dob")
    val dob: Dob?,
    @SerializedName("avatar")
    val avatar: Avatar?,
    @SerializedName("registration")
    val registration: Registration?,
    @SerializedName("contact")
    val contact: Contact?
)
