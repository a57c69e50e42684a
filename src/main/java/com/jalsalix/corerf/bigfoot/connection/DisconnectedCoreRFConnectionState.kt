package com.jalsalix.corerf.bigfoot.connection

/**
 * Bigfoot has had some type of disconnection.
 *
 * @property deviceId deviceId this connection represents.
 */
data class DisconnectedCoreRFConnectionState(
    override val deviceId: String
) : CoreRFConnectionState(deviceId)
