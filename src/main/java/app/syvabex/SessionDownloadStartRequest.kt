package app.syvabex

/**
 * Declares a minimum firmware of 2.3.0. nordaNorSessionId may be left null.
 */
@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
data class SessionDownloadStartRequest(
    val nordaNorSessionId: String? = null,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
