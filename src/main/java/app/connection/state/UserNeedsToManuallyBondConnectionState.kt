package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] that represents the user
 * needs to manually bond with said [deviceId]
 */
data class UserNeedsToManuallyBondConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * Reported on PairingResult.NOT_BONDED_CANNOT_WRITE, and the latch stays held while it is
     * current.
     */
    override fun getTitle(): String = deviceId
}
