package app.syvabex

/**
 * This request allows the user to retrieve the current [AutoAdaptMode] of the AdaptBoot
 *
 * @property notConnected the callback for when this [AdaptController] is no longer connected, see [OnDeviceNotConnectedListener]
 * @property minimumFirmwareRequirementNotMet the callback for when the minimum firmware requirement is not met
 */
@FirmwareRequirement("2.3.0")
data class AutoAdaptCurrentStateRequest(override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null, override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
