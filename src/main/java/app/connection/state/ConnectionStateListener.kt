package app.connection.state

import app.result.AdaptTransition

/**
 * Listener for reporting state transitions of a connection identified by deviceId.
 */
interface ConnectionStateListener {
    /**
     * Notifies that the connection state has changed.
     *
     * @param [deviceId] The device id that identifies the connection.
     * @param [address] The address of the device.
     * @param [state] The last [AdaptTransition] of the shoes for [deviceId]
     */
    fun onConnectionStateChanged(deviceId: String, address: String, state: AdaptTransition)
}
