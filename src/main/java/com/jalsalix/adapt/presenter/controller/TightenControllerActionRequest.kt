/*
 * Parcelable tighten request whose only payload is the target device ID.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TightenControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId = deviceId)
