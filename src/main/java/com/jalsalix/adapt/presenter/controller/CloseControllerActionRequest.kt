/*
 * Parcelable request carrying only a device id, which is also passed to the base class.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CloseControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
