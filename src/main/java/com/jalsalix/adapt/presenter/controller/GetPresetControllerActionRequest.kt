/*
 * Parcelable request carrying only the device id given to its base.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPresetControllerActionRequest(override val deviceId: String) : BigfootControllerActionRequest(deviceId)
