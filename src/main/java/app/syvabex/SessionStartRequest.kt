package app.syvabex

/**
 * Request to start a session
 *
 * @property notConnected the callback for when this [AdaptController] is no longer connected, see [OnDeviceNotConnectedListener]
 * @property minimumFirmwareRequirementNotMet the callback for when the minimum firmware requirement is not met
 */
@FirmwareRequirement("2.3.0")
data class SessionStartRequest(val sessionConfiguration: Any? = null, override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null, override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
