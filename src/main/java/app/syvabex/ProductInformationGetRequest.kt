package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "1.4.0")
data class ProductInformationGetRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null,
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider {

    /**
     * Both callbacks default to null, so stopListener may be null here.
     */
    override val stopListener = minimumFirmwareRequirementNotMet
}
