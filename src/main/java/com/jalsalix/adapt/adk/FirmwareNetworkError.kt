/*
 * Parcelable firmware result carrying a network failure message for an event UUID.
 */
package com.jalsalix.adapt.adk

import kotlinx.parcelize.Parcelize
import events.EventUuid as EventUUID

@Parcelize
data class FirmwareNetworkError(
    override val eventUUID: EventUUID,
    val message: String
) : FirmwareControllerResult()
