/*
 * Parcelable firmware result carrying a FW_ERROR value for the given event UUID.
 */
package com.jalsalix.adapt.adk

import kotlinx.parcelize.Parcelize
import sdk.adapt.core.result.EventUUID

@Parcelize
data class FirmwareError(
        override val eventUUID: EventUUID,
        val firmwareError: FW_ERROR
) : FirmwareControllerResult()
