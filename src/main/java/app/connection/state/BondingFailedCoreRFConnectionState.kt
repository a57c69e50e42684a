package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents a Pairing Failure.
 */
data class BondingFailedCoreRFConnectionState(val deviceId: String) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is the device id alone, matching this data class's only property.
        return deviceId
    }
}
