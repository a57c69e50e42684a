/*
 * Holds process-wide mutable state for a pair of shoe devices plus firmware-update flags in one
 * singleton object. Both device caches are built lazily on first access and then reused. clear()
 * resets the flags and, through clearDevice, every per-device field, so it also forces creation of
 * both caches. The fields are plain vars with no synchronization.
 */
package com.jalsalix.innovation.android.bigfoot.ble

import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity

internal const val IMPOSSIBLE_MAXIMUM = 101

internal object InMemoryBigfootCoreCache {

    val rightDevice: IDeviceCache by lazy {
        DeviceCache(true)
    }
    val leftDevice: IDeviceCache by lazy {
        DeviceCache(false)
    }

    var isFwUpdateGoingOn = false
    var fwVersion: String = ""
    var hasShoeUpdates = false
    var isFwUpdateScreenPrompted = false

    fun clear() {
        hasShoeUpdates = false
        isFwUpdateGoingOn = false
        fwVersion = ""
        isFwUpdateScreenPrompted = false

        clearDevice(rightDevice)
        clearDevice(leftDevice)
    }

    /**
     * Reads the left device's color only; the right device's color is not consulted.
     */
    val currentColor: BigfootDeviceColor
    get() {
        return leftDevice.color
    }

    /**
     * Restores defaults: zero tightness values, NOT_INITIATED connection, a fresh Battery,
     * HERO_BLUE at HIGHEST intensity, and empty serial and firmware strings.
     */
    private fun clearDevice(device: IDeviceCache) {
        device.lastKnownTightness = 0
        device.lastKnownConnectionState = BigfootConnectionState.NOT_INITIATED
        device.maxTightness = 0
        device.battery = Battery()
        device.color = BigfootDeviceColor(
            bigfootColorPreset = BigfootColorPreset.HERO_BLUE,
            intensity = BigfootDeviceLEDIntensity.HIGHEST
        )
        device.serialNumber = ""
        device.firmwareVersion = ""
    }
}
