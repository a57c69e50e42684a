/*
 * Parcelable device controller result carrying a network failure message for one event.
 */
package com.jalsalix.adapt.adk

import kotlinx.parcelize.Parcelize
import events.EventUuid as EventUUID

@Parcelize
data class AdaptNetworkError(
    override val eventUUID: EventUUID,
    val message: String
) : DeviceControllerResult()
