package com.jalsalix.corerf.bigfoot.connection

/**
 * Due to some internal reason (bad firmware version, packets, etc), we failed authentication.
 *
 * Cause of disconnection:
 *  - Bad key exchange.
 *  - Authentication response was not an expected response.
 *
 *  To recover, the consumer should call [CoreRFConnection.authenticate] with specified stage.
 *  - If we failed key exchange, let us retry key exchange.
 *  - If we failed authentication, let us retry authentication.
 */
data class ConnectedAndAuthenticationFailureCoreRFConnectionState(override val deviceId: String) : CoreRFConnectionState(deviceId)
