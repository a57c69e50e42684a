package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents when the Connection has been successful but REQUIRES
 * Authentication.
 */
data class ConnectedAndRequiresAuthenticationCoreRFConnectionState(

    val deviceId: String) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is the device id alone, so it carries no state-specific text.
        return deviceId
    }
}
