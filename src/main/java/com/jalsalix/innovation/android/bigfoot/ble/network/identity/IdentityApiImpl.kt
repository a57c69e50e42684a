package com.jalsalix.innovation.android.bigfoot.ble.network.identity

import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.network.client.BigfootClient
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.BigfootIdentity

/**
 * Identity Api implementation and helper class to provide access to identity endpoints.
 * Uses Retrofit for requests.
 */
internal object IdentityApiImpl : IdentityApi {

    // Identity service interface - helper class for creating api calls.
    private val identityServiceApi: IdentityServiceApi by lazy {
        BigfootClient.get().identityServiceApi
    }

    /**
     * Requests identity data for the logged-in user,
     * see [BigfootIdentity] for details.
     * @param bigfootNetworkListener on finish callback with [BigfootIdentity] or exception.
     */
    override fun getUser(bigfootNetworkListener: BigfootNetworkListener<BigfootIdentity>) = BigfootExecutor.NETWORK.execute {
        try {
            // Retrofit's execute() blocks until the response arrives, which is why this runs on
            // the network executor. First access here also builds the lazy service inside the try.
            val response = identityServiceApi.identity.execute()

            if (response.isSuccessful) {
                // A null body makes !! throw, and the catch below reports that through onFailure.
                bigfootNetworkListener.onSuccess(response.body()!!)
            } else {
                bigfootNetworkListener.onFailure(Exception("Failed network request with status code of: ${response.code()}"))
            }

        } catch (ex: Throwable) {
            // Catching Throwable sends every error, including IO and client setup failures, to the
            // listener on the executor thread.
            bigfootNetworkListener.onFailure(ex)
        }
    }

}
