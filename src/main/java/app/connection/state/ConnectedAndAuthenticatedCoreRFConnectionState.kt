package app.connection.state

import app.result.AdaptTransition

/**
 * CoreRF State that represents Connect success with Authentication Success/Already Authenticated
 */
data class ConnectedAndAuthenticatedCoreRFConnectionState(

    val deviceId: String,
    val address: String?,
    val currentFirmwareVersion: String,
    val key: String?) : AdaptTransition() {

    /*
     * AdaptTransition Implementation.
     */
    override fun getTitle(): String {
        // The title is just the device id, so states differing only in address, firmware or key
        // share one title.
        return deviceId
    }
}
