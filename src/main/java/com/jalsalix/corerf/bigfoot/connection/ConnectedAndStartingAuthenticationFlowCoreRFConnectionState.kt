package com.jalsalix.corerf.bigfoot.connection

/**
 * Connection is completed but bigfoot requires authentication and
 * authentication flow has started.
 *
 * @property deviceId deviceId this connection represents.
 */
data class ConnectedAndStartingAuthenticationFlowCoreRFConnectionState(
    override val deviceId: String
) : CoreRFConnectionState(deviceId = deviceId)
