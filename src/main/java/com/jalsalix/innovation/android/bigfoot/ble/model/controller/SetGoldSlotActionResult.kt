/*
 * Reports whether setting the gold slot succeeded for one device; unlike its siblings it has no
 * error field.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetGoldSlotActionResult(
        override val deviceId: String,
        val result: Boolean
) : BigfootControllerResult(deviceId)
