package com.jalsalix.corerf.bigfoot.discover

import android.Manifest
import android.app.Application
import androidx.annotation.RequiresPermission

/**
 * [IBigfootDiscovery] is responsible for start and ending a scan to the "air" to gather devices.
 *
 * Also implementors can find out filtered scan result details devices to give
 * information back about the device.
 */
interface IBigfootDiscovery {

    /**
     * Callers must hold all three permissions before starting. Stopping needs only
     * BLUETOOTH_ADMIN.
     */
    @RequiresPermission(allOf = [
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN
    ])
    fun startFinding(deviceResults: BigfootDiscoveryListener)

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_ADMIN])
    fun stopFinding()

    companion object {
        // Each call constructs a new BigfootDiscovery, so separate calls share no scan state.
        fun create(application: Application): IBigfootDiscovery {
            return BigfootDiscovery(application)
        }
    }
}
