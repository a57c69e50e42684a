/*
 * Payload-free UpdateNotification declared as an object, so only one instance exists.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.firmware

import kotlinx.android.parcel.Parcelize

@Parcelize
object ExhangeKeyReadyUpdateNotification :
        UpdateNotification()
