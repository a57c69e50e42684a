/*
 * Request carrying only a device ID, which is also passed to the base class constructor.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateFirmwareControllerActionRequest(
  override val deviceId: String
) : BigfootControllerActionRequest(deviceId)
