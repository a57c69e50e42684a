package com.jalsalix.corerf.bigfoot.connection

/**
 * Connection is completed but bigfoot requires authentication.
 *
 * @property deviceId deviceId this connection represents.
 */
data class ConnectedAndRequiresAuthenticationCoreRFConnectionState(
    override val deviceId: String
) : CoreRFConnectionState(deviceId = deviceId)
