/*
 * Sessions request that requires firmware 2.3.0, with optional not-connected and out-of-date
 * callbacks that both default to null.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
data class SessionsGetRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
