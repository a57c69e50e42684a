/*
 * Parcelable request carrying just a deviceId, also passed to its superclass.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CalibrateFootPresenceSensorActionRequest(
  override val deviceId: String
) : BigfootControllerActionRequest(deviceId = deviceId)
