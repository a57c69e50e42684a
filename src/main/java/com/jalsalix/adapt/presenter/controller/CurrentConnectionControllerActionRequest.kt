/*
 * Parcelable request with only a device id, which is forwarded unchanged to the base request
 * constructor.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentConnectionControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
