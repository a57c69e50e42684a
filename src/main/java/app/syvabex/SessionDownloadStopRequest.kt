/*
 * A request to stop downloading the session with the given id, with callbacks for a missing
 * connection and outdated firmware.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
data class SessionDownloadStopRequest(
    val nordaNorSessionId: String,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit),
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider 
