/*
 * Carries only a device id, which it also passes to its base class.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmptyGoldActionRequest(override val deviceId: String): BigfootControllerActionRequest(deviceId)
