/*
 * Request annotated with a minimumFirmwareVersion of 1.5.0. It holds an optional not-connected
 * callback and a required callback for out-of-date firmware, and toString lists both.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
data class FirmwareRequirementRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider {
    override fun toString(): String =
        "FirmwareRequirementRequest(notConnected=$notConnected, minimumFirmwareRequirementNotMet=$minimumFirmwareRequirementNotMet)"
}
