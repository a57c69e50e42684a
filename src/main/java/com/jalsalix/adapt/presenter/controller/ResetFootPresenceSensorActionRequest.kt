/*
 * Parcelable request carrying only a device ID, for resetting the foot presence sensor.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ResetFootPresenceSensorActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
