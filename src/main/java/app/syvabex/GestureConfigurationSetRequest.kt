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
        private val notConnected: ((NordaNorEvent) -> Unit)?,
        private val minimumFirmwareRequirementNotMet: (FirmwareVersionOutOfDateError) -> Unit,
) : AdaptRequest(), NotConnectedProvider, StopListenerProvider {

    /**
     * Unlike notConnected, this listener is required by the constructor, so the nullable return
     * type never yields null here.
     */
    override fun getStopListener(): ((FirmwareVersionOutOfDateError) -> Unit)? {
        return minimumFirmwareRequirementNotMet
    }

    override fun getNotConnected(): ((NordaNorEvent) -> Unit)? {
        return notConnected
    }
}
