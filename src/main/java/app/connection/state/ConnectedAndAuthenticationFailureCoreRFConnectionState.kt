package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents an Authentication Failure.
 */
data class ConnectedAndAuthenticationFailureCoreRFConnectionState(

    val deviceId: String) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is the device id, the only field data-class equality compares.
        return deviceId
    }
}
