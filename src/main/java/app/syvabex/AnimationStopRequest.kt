/*
 * Request value for stopping an animation, gated to firmware 1.5.0 or later; callers must supply
 * the out-of-date callback, while the not-connected callback defaults to null.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
data class AnimationStopRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: (FirmwareVersionOutOfDateError) -> Unit,
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider 
