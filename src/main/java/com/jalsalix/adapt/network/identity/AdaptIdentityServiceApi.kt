/*
 * Retrofit interface that reads a user's identity by POSTing the requested AdaptIdentityFields as
 * the body to a path built from upmId, and parses the reply into AdaptIdentity.
 */
package com.jalsalix.adapt.network.identity

import app.identity.AdaptIdentityFields
import com.jalsalix.adapt.network.identity.model.AdaptIdentity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface AdaptIdentityServiceApi {

    @Headers(value = ["Accept:application/json; charset=utf-8", "Accept-Charset:utf-8", "x-nike-ux-id:com.jalsalix.bigfoot.droid"])
    @POST("identity/user/v1/{upmId}/read")
    fun getIdentity(
        @Path("upmId") upmId: String,
        @Body fields: AdaptIdentityFields
    ): Call<AdaptIdentity>
}
