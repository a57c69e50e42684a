/*
 * Parcelable firmware result naming the shoe reported as flashed for an event.
 */
package com.jalsalix.adapt.adk

import kotlinx.parcelize.Parcelize
import events.EventUuid as EventUUID

@Parcelize
data class FirmwareFlashed(
    override val eventUUID: EventUUID,
    val shoe: Shoe
) : FirmwareControllerResult()
