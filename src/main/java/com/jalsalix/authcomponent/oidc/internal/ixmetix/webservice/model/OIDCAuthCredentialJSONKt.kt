/*
 * Adapts a decoded token response to the OidcIdCredential interface through an anonymous object
 * whose getters read the JSON fields on each access.
 */
package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model

import app.oidc.OidcAuthException
import app.oidc.OidcIdCredential
import telemetry.TelemetrySink
import jwt.IdentityToken

internal fun OIDCAuthCredentialJSON.toInternal(
    telemetryProvider: TelemetrySink
): OidcIdCredential =
    object : OidcIdCredential {
        override val idTokenString: String
            get() = id_token
        // Parses id_token on every read and returns its subject, and a null subject throws
        // JwtDecodingFailedException.
        override val upmID: String
            get() = with(IdentityToken) { id_token.parse(telemetryProvider) }.payload.payload.subject
                ?: throw OidcAuthException.JwtDecodingFailedException(
                    "Missing subject in JWT (which maps to upmID)",
                    null
                )
        override val accessToken: String
            get() = access_token
        override val refreshToken: String
            get() = refresh_token
        // Returns the expiry fixed when the response object was built, not when this getter runs.
        override val expirationDate: Long
            get() = expirationDateMillis
    }
