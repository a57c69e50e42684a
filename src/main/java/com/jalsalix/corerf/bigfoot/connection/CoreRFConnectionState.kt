package com.jalsalix.corerf.bigfoot.connection

/**
 * Represents action for connection state.
 *
 * @property deviceId deviceId this connection represents.
 */
sealed class CoreRFConnectionState(
    open val deviceId: String
)
