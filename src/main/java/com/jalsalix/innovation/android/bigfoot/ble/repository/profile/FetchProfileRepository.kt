/*
 * Defines how a caller asks for the user profile, which is delivered as BigfootUser results
 * through a listener.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.profile

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser

interface FetchProfileRepository {

    fun getProfile(
        bigfootResultListener: BigfootResultListener<BigfootUser>
    )

    companion object {
        // Returns the same object instance on every call, so all callers share it.
        fun get(): FetchProfileRepository = FetchProfileRepositoryImpl
    }
}
