/*
 * Declares the paired-device repository contract. Network-backed operations report through a
 * ResultCallback of DevicesResult or PairedDevicesError, while getCachedDevices and saveDevices
 * take no listener.
 */
package app.pairing

import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevices
import app.adapt.kit.PairedDevicesError
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback

interface PairedDevicesRepository {
    fun fetchDevices(
        adaptIdentifier: AdaptIdentifier,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ): List<PairedDevices>

    fun syncDevices(
        adaptIdentifier: AdaptIdentifier,
        devices: List<PairedDevices>,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    )

    fun getCachedDevices(): List<PairedDevices>

    fun pairDevice(
        adaptIdentifier: AdaptIdentifier,
        device: PairedDevices,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    )

    fun saveDevices(devices: List<PairedDevices>)

    /**
     * instance is the PairedDevicesRepositoryImpl object itself, so callers reach the repository
     * without creating one.
     */
    companion object {
        val instance = PairedDevicesRepositoryImpl
    }
}
