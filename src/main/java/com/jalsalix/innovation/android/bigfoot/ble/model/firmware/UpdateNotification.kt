package com.jalsalix.innovation.android.bigfoot.ble.model.firmware

import android.os.Parcelable

/**
 * Signifies that an event has happened for BigFoot devices.
 */
sealed class UpdateNotification : Parcelable
