/*
 * UpdateNotification subtype that carries a single integer servo position.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.firmware

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServoMoveCompleteUpdateNotification(val position: Int) :
        UpdateNotification()
