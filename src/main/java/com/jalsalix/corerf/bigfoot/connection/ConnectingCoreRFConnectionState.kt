package com.jalsalix.corerf.bigfoot.connection

/**
 * CoreRF is in the process of initiating a connection.
 * @property deviceId deviceId this connection represents.
 */
data class ConnectingCoreRFConnectionState(
    override val deviceId: String
) : CoreRFConnectionState(deviceId)
