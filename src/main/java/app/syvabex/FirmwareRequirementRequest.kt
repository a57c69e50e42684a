package app.syvabex

/**
 * Declares a minimum firmware version of 1.5.0.
 */
@FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
data class FirmwareRequirementRequest(
    private val notConnected: NotConnected?,
    private val minimumFirmwareRequirementNotMet: StopListener
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider {
    /**
     * Hands out the listener named for an unmet firmware minimum.
     */
    override fun getStopListener(): StopListener {
        return minimumFirmwareRequirementNotMet
    }

    override fun getNotConnected(): NotConnected? {
        return notConnected
    }

    override fun toString(): String =
        "AnimationGetRequest(notConnected=$notConnected, minimumFirmwareRequirementNotMet=$minimumFirmwareRequirementNotMet)"
}
