package app.syvabex

/**
 * Declares a minimum firmware of 2.3.0. nordaNorSessionId may be left null.
 */
@MinimumFirmware(minimumFirmwareVersion = "2.3.0")
data class SessionDownloadStartRequest(
    val nordaNorSessionId: String? = null,
    override val notConnected: ((NordaNorEvent) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : IndicatorColorCoroutine(), HasNotConnectedCallback, StopListenerProvider
