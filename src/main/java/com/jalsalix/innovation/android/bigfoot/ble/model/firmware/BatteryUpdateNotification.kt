/*
 * One subtype of the sealed UpdateNotification hierarchy, carrying a single Battery value and
 * parcelable via @Parcelize.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.firmware

import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryUpdateNotification(val battery: Battery) :
        UpdateNotification()
