/*
 * Scanner start failure with a default message that callers may override.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

data class FailedToStartBluetoothScanner(
    override val message: String = "Failed to start bluetooth scanner"
) : Exception(message)
