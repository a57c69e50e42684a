/*
 * Discovery callbacks: found or updated devices, start and shutdown results with an optional
 * error, and scan failure codes.
 */
package com.jalsalix.corerf.bigfoot.discover

interface BigfootDiscoveryListener {

    fun onDeviceFound(bigfootDevice: BigfootDevice)

    fun onDeviceUpdated(bigfootDevice: BigfootDevice)

    fun onStarted(started: Boolean, error: Throwable? = null)

    fun onShutdown(shutdown: Boolean, error: Throwable? = null)

    fun onScanFailed(code: Int)
}
