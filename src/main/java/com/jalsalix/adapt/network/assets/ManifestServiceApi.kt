/*
 * Declares a Retrofit call that fetches a client config manifest for a type, app version and
 * locale, and deserializes it.
 */
package com.jalsalix.adapt.network.assets

import com.jalsalix.adapt.network.assets.model.Manifest

import java.util.Locale

import retrofit2.http.GET
import retrofit2.http.Path

internal interface ManifestServiceApi {
    /**
     * Encoded path values are inserted without escaping, and the locale defaults to the English
     * language code.
     */
    @GET("plus/v3/client-config/com.jalsalix.adapt.appconfig.{type}/{app_version}/{locale}?platform=droid")
    suspend fun getManifest(
        @Path(value = "type", encoded = true) type: String,
        @Path(value = "app_version", encoded = true) appVersion: String,
        @Path(value = "locale", encoded = true) locale: String = Locale.ENGLISH.language
    ): Manifest
}
