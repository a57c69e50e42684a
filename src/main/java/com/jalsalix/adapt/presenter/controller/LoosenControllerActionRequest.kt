/*
 * Parcelable request with only a device id, also given to its base.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoosenControllerActionRequest(override val deviceId: String) : BigfootControllerActionRequest(deviceId)
