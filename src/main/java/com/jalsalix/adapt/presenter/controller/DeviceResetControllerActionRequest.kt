/*
 * Parcelable request holding one device id, which it also hands to the base class.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceResetControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
