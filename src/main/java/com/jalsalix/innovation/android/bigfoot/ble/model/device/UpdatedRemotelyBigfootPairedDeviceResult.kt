/*
 * Parcelable paired-device result that hands its device list to the BigfootPairedDeviceResult base
 * and overrides its devices property.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdatedRemotelyBigfootPairedDeviceResult(override val devices: List<BigfootPairedDevices>) :
    BigfootPairedDeviceResult(devices)
