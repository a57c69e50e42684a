/*
 * Sealed Parcelable result carrying paired device lists; subclasses may override devices.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable

sealed class BigfootPairedDeviceResult(
    open val devices: List<BigfootPairedDevices>
) : Parcelable
