/*
 * Holds an optional session id and two optional callbacks, all defaulting to null. Its annotation
 * makes FirmwareVersioned report a minimum firmware of 2.3.0.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
public data class SessionResumeRequest(
    public val sessionId: Long? = null,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
