package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] representing the {@link BluetoothGatt} session
 * has been terminated by the user via the device itself
 */
data class UserDeviceSeveredConnectionCoreRFConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * The title is only the device id, and the class carries the cause.
     */
    override fun getTitle(): String = deviceId
}
