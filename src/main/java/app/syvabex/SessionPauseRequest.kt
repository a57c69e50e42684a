package app.syvabex

/**
 * Sends the pause session request to the shoe.
 *
 * @property sessionId the id of the session being paused.
 * @property notConnected called when the shoe is not connected.
 */
@FirmwareRequirement("2.3.0")
data class SessionPauseRequest(
        val sessionId: String,
        override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
        override val minimumFirmwareRequirementNotMet:
        ((FirmwareVersionOutOfDateError) -> Unit)?,
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider 
