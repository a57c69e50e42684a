package com.jalsalix.corerf.bigfoot.connection

/**
 * Notify user on changed.
 */
interface ConnectionStateListener {
    /**
     * On current connection. Reports the state the connection is currently in.
     *
     * @param deviceId Device id that has current connection.
     * @param connectionState Connection state connection state is currently in.
     */
    fun onCurrentConnection(deviceId: String, connectionState: CoreRFConnectionState)

    /**
     * On changed is called any time the connection changes.
     *
     * @param deviceId Device id that has changed.
     * @param connectionState Connection state we have transitioned to.
     */
    fun onConnectionChanged(deviceId: String, connectionState: CoreRFConnectionState)
}
