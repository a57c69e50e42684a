/*
 * Parcelable firmware result giving one shoe's firmware status, tagged with the event UUID it
 * answers.
 */
package com.jalsalix.adapt.adk

import com.jalsalix.adapt.adk.model.AdaptFirmwareStatus
import kotlinx.parcelize.Parcelize
import events.EventUuid as EventUUID

@Parcelize
data class FirmwareCurrentVersionResult(
    override val eventUUID: EventUUID,
    val shoe: Shoe,
    val result: AdaptFirmwareStatus
) : FirmwareControllerResult()
