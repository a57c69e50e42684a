package com.jalsalix.corerf.bigfoot.connection

/**
 * CoreRF is starting up the connection.
 *
 * @property deviceId deviceId this connection represents.
 */
data class ConnectionStartingCoreRFConnectionState(
    override val deviceId: String
) : CoreRFConnectionState(deviceId)
