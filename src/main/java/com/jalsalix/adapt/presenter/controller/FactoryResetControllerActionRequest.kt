/*
 * Carries only a device ID, which is also passed to the base request class.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FactoryResetControllerActionRequest(
    override val deviceId: String
) : BigfootControllerActionRequest(deviceId), Parcelable
