/*
 * Parcelable request holding only a deviceId, which overrides and is forwarded to the superclass
 * property.
 */
package com.jalsalix.adapt.presenter.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelLargeFileTransferControllerActionRequest(
  override val deviceId: String
) : BigfootControllerActionRequest(deviceId = deviceId)
