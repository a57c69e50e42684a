package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents the Connection Establishment phase.
 */
data class ConnectingCoreRFConnectionState(

    val deviceId: String) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is the device id, the only field data-class equality compares.
        return deviceId
    }
}
