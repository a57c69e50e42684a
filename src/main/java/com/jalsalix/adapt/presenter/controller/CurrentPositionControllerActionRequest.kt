/*
 * Request carrying a single device id, with its parcel code generated by @Parcelize.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentPositionControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
