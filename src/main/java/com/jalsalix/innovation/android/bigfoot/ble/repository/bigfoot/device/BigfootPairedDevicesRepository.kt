package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.device

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

/**
 * A repository for retrieving all paired devices [BigfootPairedDevices] from device
 *
 * @see get
 */
interface BigfootPairedDevicesRepository {

    /**
     * Retrieves the quick paired devices
     *
     * @param [bigfootResultListener] the listener of [BigfootPairedDeviceResult]
     */
    fun getQuickPairedDevices(bigfootResultListener: BigfootResultListener<BigfootPairedDeviceResult>)

    /**
     * Retrieves the paired devices
     *
     * @param [bigfootResultListener] the listener of [BigfootPairedDeviceResult]
     */
    fun getPairedDevices(bigfootResultListener: BigfootResultListener<BigfootPairedDeviceResult>)

    /**
     * Updates the paired devices
     *
     * @param [devices] list of new paired devices, to update
     * @param [resultListener] the listener of [BigfootPairedDeviceResult]
     */
    fun updatePairedDevice(
        devices: List<BigfootPairedDevices>,
        resultListener: BigfootResultListener<BigfootPairedDeviceResult>
    )

    /**
     * Deletes the given paired devices
     *
     * @param [devices] list of paired devices, to delete
     * @param [resultListener] the listener of [BigfootPairedDeviceResult]
     */
    fun deletePairedDevice(
        devices: List<BigfootPairedDevices>,
        resultListener: BigfootResultListener<BigfootPairedDeviceResult>
    )

    /**
     * Deletes all paired devices
     *
     * @param [resultListener] the listener of [BigfootPairedDeviceResult]
     */
    fun deleteAll(resultListener: BigfootResultListener<BigfootPairedDeviceResult>)

    /**
     * get never builds a new repository. It returns the BigfootPairedDevicesRepositoryImpl object
     * itself, so every caller shares the same instance.
     */
    companion object {
        /**
         * @return the [BigfootPairedDevicesRepository] instance
         */
        fun get(): BigfootPairedDevicesRepository = BigfootPairedDevicesRepositoryImpl
    }
}
