/*
 * Defines the per-device state contract: every reading, including battery, connection state,
 * color, tightness and its maximum, firmware and serial, is writable, while isConnected is
 * read-only.
 */
package com.jalsalix.innovation.android.bigfoot.ble

import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor

interface IDeviceCache {
    var battery: Battery
    var lastKnownConnectionState: BigfootConnectionState
    var color: BigfootDeviceColor
    var lastKnownTightness: Int
    var maxTightness: Int
    var firmwareVersion: String
    /**
     * Nullable; DeviceCache starts it as null.
     */
    var serialNumber: String?
    val isConnected: Boolean
}
