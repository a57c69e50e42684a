/*
 * Parcelable request to update a device pair; unlike the results, it carries no event UUID.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateBigfootPairActionRequest(val pair: BigfootPairedDevices) : BigfootPairActionRequest()
