/*
 * Requests a restart of the device whose id it carries.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceRestartActionRequest(override val deviceId: String): BigfootControllerActionRequest(deviceId)
