package app.syvabex

import gesture.GestureConfiguration

/**
 * Sets the gesture configurations in the shoe.
 *
 * @property gestureConfigurations the list of [GestureConfiguration].
 * @property notConnected called when the shoe is not connected.
 */
@FirmwareRequirement("2.4.0")
data class GestureConfigurationSetRequest(
        val gestureConfigurations: List<GestureConfiguration>,
        override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
        override val minimumFirmwareRequirementNotMet: (FirmwareVersionOutOfDateError) -> Unit,
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider 
