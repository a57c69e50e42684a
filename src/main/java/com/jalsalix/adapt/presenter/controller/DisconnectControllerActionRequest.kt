/*
 * Requests a disconnect of the device whose id it carries.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DisconnectControllerActionRequest(override val deviceId: String): BigfootControllerActionRequest(deviceId)
