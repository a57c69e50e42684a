/*
 * Parcelable serial-number request that carries nothing but the ID of its target device.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SerialNumberControllerActionRequest(override val deviceId: String) :
        BigfootControllerActionRequest(deviceId)
