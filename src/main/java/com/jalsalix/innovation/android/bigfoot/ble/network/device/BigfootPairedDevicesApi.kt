package com.jalsalix.innovation.android.bigfoot.ble.network.device

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson

/**
 * Bigfoot paired devices service api
 */
interface BigfootPairedDevicesApi {
    /**
     * Gets the currently paired devices
     *
     * @param bigfootNetworkListener
     */
    fun getLockerRoom(bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>)

    /**
     * Update paired devices
     *
     * @param updatePairedDevices
     * @param bigfootNetworkListener
     */
    fun updatePairedDevices(updatePairedDevices: List<BigfootPairedDevices>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>)

    /**
     * Deletes paired devices
     *
     * @param deletePairedDevices
     * @param bigfootNetworkListener
     */
    fun deletePairedDevices(deletePairedDevices: List<BigfootPairedDevices>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>)

    /**
     * Deletes all paired devices
     *
     * @param deleteAllPairedDevices
     * @param bigfootNetworkListener
     */
    fun deleteAllPairedDevices(deleteAllPairedDevices: List<String>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>)

    /**
     * get() always returns the shared BigfootPairedDevicesApiImpl object, so every caller uses one
     * instance. Its methods queue work on a network executor and return at once. Results reach the
     * listener from that work, never as a return value.
     */
    companion object {

        /**
         * Instance of Bigfoot paired devices api
         */
        fun get(): BigfootPairedDevicesApi = BigfootPairedDevicesApiImpl
    }
}
