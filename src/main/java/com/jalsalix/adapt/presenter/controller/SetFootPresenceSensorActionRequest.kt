/*
 * Parcelable request to switch a device's foot presence sensor, with turnOn selecting the state.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetFootPresenceSensorActionRequest(
    override val deviceId: String,
    val turnOn: Boolean
) : BigfootControllerActionRequest(deviceId)
