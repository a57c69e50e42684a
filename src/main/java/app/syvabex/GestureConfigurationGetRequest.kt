/*
 * Requests gesture configurations, holding an optional not-connected callback and a required
 * callback for when the annotated firmware minimum is not met.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.4.0")
data class GestureConfigurationGetRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
    override val minimumFirmwareRequirementNotMet: (FirmwareVersionOutOfDateError) -> Unit
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
