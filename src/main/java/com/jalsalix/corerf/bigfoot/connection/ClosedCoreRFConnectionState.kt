package com.jalsalix.corerf.bigfoot.connection

/**
 * Defined closed states:
 *  - We have lost connection with bigfoot.
 *  - User has force a disconnect.
 * To reconnect, the consumer should call [CoreRFConnection.connect].
 */
data class ClosedCoreRFConnectionState(override val deviceId: String) : CoreRFConnectionState(deviceId)
