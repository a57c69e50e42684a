/*
 * Parcelable gold-slot request that carries only the ID of its target device.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetGoldSlotActionRequest(override val deviceId: String) :
        BigfootControllerActionRequest(deviceId)
