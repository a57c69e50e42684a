package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] that represents
 * no action has been performed for the specific [deviceId].
 */
data class NotInitiatedCoreRFConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * The default state of a new CoreRFDeviceManager before any update.
     */
    override fun getTitle(): String = deviceId
}
