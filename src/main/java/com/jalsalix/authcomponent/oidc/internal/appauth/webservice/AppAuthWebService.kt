/*
 * Retrofit calls for an AppAuth flow: a form-encoded POST that revokes a refresh token and a GET
 * that fetches an identity token.
 */
package com.jalsalix.authcomponent.oidc.internal.appauth.webservice

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AppAuthWebService {
    @FormUrlEncoded
    @POST
    suspend fun revokeRefreshToken(
        @Url url: String,
        @Field("client_id") clientId: String,
        @Field("token") refreshToken: String
    )

    /**
     * The caller passes the full endpoint URL.
     */
    @GET
    @Headers("Content-Type: application/jwt")
    suspend fun getIdentityToken(@Url url: String): String
}
