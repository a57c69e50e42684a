/*
 * Gson model for one permission entry from getPrivacyCompliance, holding principal, permission and
 * consent as strings; @Keep keeps the class and its fields from being renamed or removed by
 * shrinking.
 */
package com.jalsalix.adapt.network.dataopt.permissions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Permissions(
    @SerializedName("principal")
    val principal: String,
    @SerializedName("permission")
    val permission: String,
    @SerializedName("consent")
    val consent: String
)
