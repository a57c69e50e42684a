package app.syvabex

import adapt.kit.model.NordaNorAnimation

@MinimumFirmwareVersion(minimumFirmwareVersion = "1.5.0")
data class AnimationStartRequest(
    val animation: NordaNorAnimation,
    override val notConnected: ((NordaNorEvent) -> Unit)?,
    val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit),
) : IndicatorColorCoroutine(),
    HasNotConnectedCallback,
    StopListenerProvider {
    /**
     * Firmware-too-old failures reach the caller through StopListenerProvider; never null here
     * despite the nullable type.
     */
    override val stopListener: ((FirmwareVersionOutOfDateError) -> Unit)? =
        minimumFirmwareRequirementNotMet
}
