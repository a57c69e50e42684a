/*
 * Keeps one foot's last known state in memory as an IDeviceCache, starting from defaults until
 * real readings replace them.
 */
package com.jalsalix.innovation.android.bigfoot.ble

import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity

/**
 * Defaults are tightness 0 of a maximum 42, empty firmware, no serial and HERO_BLUE at HIGHEST;
 * isRightFoot is private yet still counted in equals, hashCode and copy.
 */
internal data class DeviceCache (
        private val isRightFoot: Boolean,
        override var lastKnownTightness: Int = 0,
        override var lastKnownConnectionState: BigfootConnectionState = BigfootConnectionState.NOT_INITIATED,
        override var battery: Battery = Battery(),
        override var serialNumber: String? = null,
        override var color: BigfootDeviceColor = BigfootDeviceColor(BigfootColorPreset.HERO_BLUE, BigfootDeviceLEDIntensity.HIGHEST),
        override var firmwareVersion: String = "",
        override var maxTightness: Int = 42
) : IDeviceCache{
        /**
         * Only CONNECTED_AND_AUTHENTICATED gives true; the NOT_INITIATED default or any other
         * state gives false.
         */
        override val isConnected: Boolean
                get() = lastKnownConnectionState == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED
}
