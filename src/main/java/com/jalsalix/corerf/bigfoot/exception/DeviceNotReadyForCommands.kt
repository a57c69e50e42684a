/*
 * Exception with a default message for commands sent before connecting and authenticating.
 */
package com.jalsalix.corerf.bigfoot.exception

data class DeviceNotReadyForCommands(
        override val message: String =
            "Not connected to and authenticated to a device. Why are you calling CoreRF Functions?"
): Exception(message)
