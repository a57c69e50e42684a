/*
 * A single shared instance for when no paired shoes are found; the message suggests pairing.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

object NoPairedDevicesFound : Exception("No Paired Devices Found, Check web service or User needs to pair shoes")
