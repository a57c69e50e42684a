/*
 * Parcelable request that carries only a deviceId, passed to its superclass.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BlinkControllerActionRequest(override val deviceId: String) : BigfootControllerActionRequest(deviceId = deviceId)
