package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] that represents
 * said [deviceId] has disconnected
 */
data class DisconnectedCoreRFConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * Set on any failure that counts as losing the link, and the latch is released with it.
     */
    override fun getTitle(): String = deviceId
}
