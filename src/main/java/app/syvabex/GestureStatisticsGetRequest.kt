package app.syvabex

@MinimumFirmwareVersion(minimumFirmwareVersion = "2.4.0")
data class GestureStatisticsGetRequest @JvmOverloads constructor(
    override var notConnected: ((nordaNorError: NordaNorDeviceNotConnectedError) -> Unit)? = null,
    var minimumFirmwareRequirementNotMet: (error: FirmwareVersionOutOfDateError) -> Unit
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider {
    /**
     * Stopping reports through the same callback as the firmware-too-old case.
     */
    override val stopListener: (FirmwareVersionOutOfDateError) -> Unit
        get() = minimumFirmwareRequirementNotMet
}
