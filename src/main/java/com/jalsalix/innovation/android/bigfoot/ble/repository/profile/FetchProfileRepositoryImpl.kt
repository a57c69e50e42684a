/*
 * Serves the user profile in two stages. First it replays the user saved in preferences, then it
 * fetches the identity from the network, stores the converted user and replays the stored copy.
 * The network result reaches the caller only by being read back from preferences. A caller can
 * therefore get two success events, or a cached success followed by a failure.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.profile

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.toBigfootUser
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.IdentityApi
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.BigfootIdentity
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

internal object FetchProfileRepositoryImpl : FetchProfileRepository {

    /**
     * Created on first use, so the API is first obtained when a profile is requested.
     */
    private val identityApi: IdentityApi by lazy { IdentityApi.get() }

    /**
     * Emits the saved [BigfootUser] the first time from the [BigfootPreferenceHelper] while we
     * do the network call to update the information stored in the preferences.
     */
    override fun getProfile(
        bigfootResultListener: BigfootResultListener<BigfootUser>
    ) {
        // A missing or unreadable saved user is ignored here. The network stage still runs, and
        // the caller gets no failure from this step.
        publishUser(bigfootResultListener) { /* Do nothing */ }

        identityApi.getUser(object : BigfootNetworkListener<BigfootIdentity> {
            override fun onSuccess(response: BigfootIdentity) {
                val user = response.toBigfootUser()

                // Saving before publishUser lets the read-back below return this fresh user
                // instead of the older cached one.
                BigfootPreferenceHelper.setBigfootUser(user)

                // Unlike the first read, a failure to read the saved user is now forwarded to the
                // caller.
                publishUser(bigfootResultListener) {
                    bigfootResultListener.onEvent(
                        OnFailureBigfootResult(it)
                    )
                }
            }

            // Network errors are forwarded as they are, and the saved user is left unchanged.
            override fun onFailure(throwable: Throwable) {
                bigfootResultListener.onEvent(
                    OnFailureBigfootResult(throwable)
                )
            }
        })
    }

    /**
     * Reads the saved user and passes a success to the caller as a new success result. A failure
     * goes to the given onFailure handler instead of the caller.
     */
    private fun publishUser(
        bigfootResultListener: BigfootResultListener<BigfootUser>,
        onFailure: (Throwable) -> Unit
    ) {
        BigfootPreferenceHelper.getBigfootUser(
            object : BigfootResultListener<BigfootUser> {
                override fun onEvent(result: BigfootResult<BigfootUser>) {
                    when (result) {
                        is OnSuccessBigfootResult -> {
                            bigfootResultListener.onEvent(
                                OnSuccessBigfootResult(result.result)
                            )
                        }
                        is OnFailureBigfootResult -> {
                            onFailure(result.throwable)
                        }
                    }
                }
            }
        )
    }
}
