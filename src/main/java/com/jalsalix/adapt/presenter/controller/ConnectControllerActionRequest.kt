/*
 * Parcelable request whose only field, the device id, also feeds the base constructor.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConnectControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
