package com.jalsalix.corerf.bigfoot.connection

/**
 * Represents the physical state of a bigfoot device that we've forgotten about.
 *
 * Cause of disconnection:
 *  - Cannot resolve an address.
 *  - User forgot bigfoot via the settings page.
 *
 * To recover from this state, if user tries to reconnect, we will need them to hold
 * down the reset button on bigfoot.
 */
data class CannotResolveCloseAndTerminateRFConnectionState(override val deviceId: String) : CoreRFConnectionState(deviceId)
