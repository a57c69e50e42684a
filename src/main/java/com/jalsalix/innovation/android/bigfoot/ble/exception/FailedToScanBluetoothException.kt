/*
 * Carries the integer error code reported when a BLE scan fails to start.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

data class FailedToScanBluetoothException(
    val code: Int
) : Exception("Failed to start BLE Scanner with error code: $code")
