package com.jalsalix.innovation.android.bigfoot.ble.network.identity

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.BigfootIdentity

/**
 * Provides methods that can be used to access data through identity services.
 */
interface IdentityApi {

    /**
     * Requests identity data for the logged-in user,
     * see [BigfootIdentity] for details.
     * @param bigfootNetworkListener on finish callback with [BigfootIdentity] or exception.
     */
    fun getUser(bigfootNetworkListener: BigfootNetworkListener<BigfootIdentity>)

    companion object {

        // Always returns the same singleton object, so every caller shares one service instance
        // created lazily on first request.
        fun get(): IdentityApi {
            return IdentityApiImpl
        }
    }

}
