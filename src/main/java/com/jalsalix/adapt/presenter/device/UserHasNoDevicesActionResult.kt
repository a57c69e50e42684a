/*
 * Parcelable result for a user with no devices, carrying only an event UUID.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserHasNoDevicesActionResult(override val eventUUID: EventUUID) : BigfootPairActionResult()
