/*
 * Builds the Retrofit client for OIDCAuthWebService from an OidcAuthConfiguration. It takes the
 * base URL from the settings and the HTTP client from the dependencies, and it decodes responses
 * with kotlinx serialization.
 */
package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.impl

import app.oidc.OidcAuthConfiguration
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.OIDCAuthWebService
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.OIDCAuthWebServiceFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal class OIDCAuthWebServiceFactoryImpl(private val configuration: OidcAuthConfiguration) :
    OIDCAuthWebServiceFactory {

    /**
     * Lenient parsing and ignored unknown keys let a response carry fields the model classes lack
     * without failing to decode.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * Each call builds a new Retrofit instance and service proxy.
     */
    override fun create(): OIDCAuthWebService {
        return Retrofit.Builder()
            .baseUrl(configuration.settings.baseUrl)
            .client(configuration.dependencies.httpClient)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build().create(OIDCAuthWebService::class.java)
    }
}
