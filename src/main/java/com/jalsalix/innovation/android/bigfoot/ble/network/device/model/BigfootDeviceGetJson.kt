/*
 * Holds one paired device record as Gson reads it from JSON: each @SerializedName key fills the
 * constructor parameter beside it, mostly as right and left pairs of the same field, plus preset,
 * timestamp and colorway data.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.device.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without calling its Kotlin constructor, so a key absent from the JSON
 * leaves its field null even when it is non-null, and presets then stays null instead of getting
 * its empty-list default.
 */
data class BigfootDeviceGetJson(
    @SerializedName("pairId") val pairId: String,
    @SerializedName("pairName") val pairName: String,
    @SerializedName("isDefault") val isDefault: Boolean,
    @SerializedName("createdDateUTC") val createdDateUTC: Long,
    @SerializedName("updatedDateUTC") val updatedDateUTC: Long,
    @SerializedName("clientUpdatedDateUTC") val clientUpdatedDateUTC: Long,
    @SerializedName("rightKey") val rightKey: String,
    @SerializedName("leftKey") val leftKey: String,
    @SerializedName("rightEngineDiscoveryKey") val rightEngineDiscoveryKey: String,
    @SerializedName("leftEngineDiscoveryKey") val leftEngineDiscoveryKey: String,
    @SerializedName("rightDeviceIdentifier") val rightDeviceIdentifier: String,
    @SerializedName("leftDeviceIdentifier") val leftDeviceIdentifier: String,
    @SerializedName("rightMaxTightness") val rightMaxTightness: Int,
    @SerializedName("leftMaxTightness") val leftMaxTightness: Int,
    @SerializedName("lastSelectedPreset") val lastSelectedPreset: String?,
    @SerializedName("presets") val presets: MutableList<Preset> = mutableListOf(),
    @SerializedName("colorway") val colorWay: String?
)
