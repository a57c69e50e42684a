/*
 * Retrofit calls against an OpenID Connect provider: discovery, code-for-token exchange, refresh,
 * revocation and identity-token fetch. The exchange and refresh calls return
 * OIDCAuthCredentialJSON, decoded by the JSON converter the factory installs, and every call but
 * discovery takes its target URL from the caller.
 */
package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice

import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.OIDCAuthConfigurationJSON
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.OIDCAuthCredentialJSON
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

internal interface OIDCAuthWebService {
    /**
     * The leading slash resolves this path against the host root of the base URL, dropping any
     * path the base URL has.
     */
    @GET("/.well-known/openid-configuration")
    @Headers("Content-Type: application/json")
    suspend fun getConfiguration(): OIDCAuthConfigurationJSON

    /**
     * Sends the authorization code and PKCE verifier as query parameters, not as a form body, and
     * grant_type defaults to authorization_code.
     */
    @POST
    @Headers("Content-Type: application/json")
    suspend fun getCredential(
        @Url configurationURL: String,
        @Query("client_id") clientId: String,
        @Query("redirect_uri") redirectUrl: String,
        @Query("code") code: String,
        @Query("code_verifier") pkceCodeVerifier: String,
        @Query("grant_type") grantType: String = "authorization_code"
    ): OIDCAuthCredentialJSON

    @POST
    @Headers("Content-Type: application/json")
    suspend fun updateCredential(
        @Url configurationURL: String,
        @Query("client_id") clientId: String,
        @Query("refresh_token") refreshToken: String,
        @Query("grant_type") grantType: String = "refresh_token"
    ): OIDCAuthCredentialJSON

    @FormUrlEncoded
    @POST
    suspend fun revokeRefreshToken(
        @Url url: String,
        @Field("client_id") clientId: String,
        @Field("token") refreshToken: String,
    )

    /**
     * The header map lets the caller attach extra headers to each request.
     */
    @GET
    @Headers("Content-Type: application/jwt")
    suspend fun getIdentityToken(@HeaderMap headers: Map<String, String>, @Url url: String): String
}
