package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] that represents
 * [ConnectionController.connect] has been initiated for the specific [deviceId].
 */
data class ConnectionStartingCoreRFConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * The title is only the device id, and the class carries the state.
     */
    override fun getTitle(): String = deviceId
}
