package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] representing the user must interact with the device to establish a successful connection
 */
data class UserInterventionRequired(val deviceId: String) : AdaptTransition() {
    /**
     * NotifyingCallback does not report this for PairingResult.NOT_BONDED_CANNOT_WRITE. It
     * reports UserNeedsToManuallyBondConnectionState.
     */
    override fun getTitle(): String = deviceId
}
