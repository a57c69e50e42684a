/*
 * Holds the JSON body of the update check. Gson fills it by the listed keys, and FirmwareApiImpl
 * copies it into CheckFirmwareUpdateResponse.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.firmware.model

import com.google.gson.annotations.SerializedName

data class FirmwareUpdateCheckResponse(
    @SerializedName("update") val update: Boolean,
    @SerializedName("version") val version: String?,
    @SerializedName("beta") val beta: Boolean?,
    @SerializedName("forceUpdate") val forceUpdate: Boolean?,
    @SerializedName("md5") val md5: String?,
    @SerializedName("url") val url: String?
)
