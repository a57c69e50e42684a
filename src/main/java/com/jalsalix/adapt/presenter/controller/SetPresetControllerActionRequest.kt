/*
 * Parcelable request to set a preset on one device, given as an integer percent; no range check
 * here.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetPresetControllerActionRequest(
    override val deviceId: String,
    val percent: Int
) : BigfootControllerActionRequest(deviceId = deviceId)
