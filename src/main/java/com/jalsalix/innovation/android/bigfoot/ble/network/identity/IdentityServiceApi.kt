package com.jalsalix.innovation.android.bigfoot.ble.network.identity

import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.BigfootIdentity

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Identity service interface definition for endpoints that
 * provide data for the user logged into their account.
 * Use Retrofit to create a service from this interface.
 */
interface IdentityServiceApi {

    /**
     * Requests identity data for user logged into their account.
     * @return call object to provide response or errors for identity.
     */
    @get:GET(PATH)
    @get:Headers("Accept:application/json; charset=utf-8", "Accept-Charset:utf-8")
    val identity: Call<BigfootIdentity>

}

/**
 * Has no leading slash, so Retrofit resolves it relative to the base URL's full path, not the host
 * root.
 */
const val PATH = "user/sharedprofile"
