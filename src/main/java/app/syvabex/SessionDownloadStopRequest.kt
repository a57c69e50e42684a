package app.syvabex

@MinimumFirmwareVersion(minimumFirmwareVersion = "2.3.0")
data class SessionDownloadStopRequest(
    val nordaNorSessionId: String,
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
