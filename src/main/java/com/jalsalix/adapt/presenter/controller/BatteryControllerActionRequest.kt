/*
 * Parcelable request for the battery state of one device, identified by deviceId.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryControllerActionRequest(override val deviceId: String) : BigfootControllerActionRequest(deviceId)
