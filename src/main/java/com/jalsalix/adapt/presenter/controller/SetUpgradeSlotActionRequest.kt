/*
 * Parcelable upgrade-slot request whose only payload is the target device ID.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetUpgradeSlotActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId = deviceId)
