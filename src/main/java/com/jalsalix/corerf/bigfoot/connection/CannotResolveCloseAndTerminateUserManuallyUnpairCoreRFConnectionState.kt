package com.jalsalix.corerf.bigfoot.connection

/**
 * User has decided to unpair the Core RF device from the mobile device.
 *
 * Cause of disconnection: Using mobile settings, user hit *unpair*.
 *
 * To recover from this state, if user tries to reconnect, warn them about holding down the reset
 * button on Core RF.
 */
data class CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState(override val deviceId: String) : CoreRFConnectionState(deviceId)
