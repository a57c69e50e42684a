package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents when the authentication process has started.
 */
data class ConnectedAndStartingAuthenticationFlowCoreRFConnectionState(

    val deviceId: String) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is the device id, the only field data-class equality compares here.
        return deviceId
    }
}
