/*
 * Parcelable request holding only a device id, also passed to the base constructor.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmwareImageStatsInGoldSlotActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
