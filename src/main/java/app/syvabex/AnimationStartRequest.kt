/*
 * A request to start an animation on a device, with callbacks for a missing connection and
 * outdated firmware.
 */
package app.syvabex

import adapt.kit.model.NordaNorAnimation

/**
 * Sets 1.5.0 as the minimum firmware version for this request.
 */
@FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
data class AnimationStartRequest(
    val animation: NordaNorAnimation,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit),
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider 
