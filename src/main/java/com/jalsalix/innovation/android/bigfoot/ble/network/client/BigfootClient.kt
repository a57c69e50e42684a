package com.jalsalix.innovation.android.bigfoot.ble.network.client

import com.jalsalix.innovation.android.bigfoot.ble.network.device.BigfootDeviceServiceApi
import com.jalsalix.innovation.android.bigfoot.ble.network.firmware.FirmwareServiceApi
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.IdentityServiceApi

/**
 * This class exposes methods to access all Nike's services necessary to sync Bigfoot device.
 * @see BigfootCoreConfig
 */
interface BigfootClient {
    /**
     * Retrofit api with all the firmware service endpoints.
     */
    val firmwareServiceApi: FirmwareServiceApi

    /**
     * Retrofit api with all the device service endpoints.
     */
    val bigfootDeviceApi: BigfootDeviceServiceApi

    /**
     * Retrofit api with all the identity service endpoints.
     */
    val identityServiceApi: IdentityServiceApi

    companion object {
        /**
         * Return [BigfootClient] with all the service endpoints.
         */
        fun get(): BigfootClient {
            // Every caller gets the same object, so the service apis and HTTP client it caches are
            // shared process-wide.
            return BigfootClientImpl
        }

        /**
         * Method to reset the client, this will force it to be recreated the next time the client is provided.
         */
        fun reset() {
            // Drops every cached api and the HTTP client; the next access rebuilds them from
            // whatever BigfootCoreModule config is current then.
            BigfootClientImpl.reset()
        }
    }
}
