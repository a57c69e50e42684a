/*
 * Token endpoint response, with properties named after the JSON keys.
 */
package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model

import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
data class OIDCAuthCredentialJSON(
    val access_token: String,
    val refresh_token: String,
    val token_type: String,
    val expires_in: Int,
    val id_token: String,
) {

    /**
     * Fixed at construction: expires_in 3600 gives the current time plus 3,600,000 ms.
     */
    val expirationDateMillis =
        TimeUnit.SECONDS.toMillis(expires_in.toLong()) + System.currentTimeMillis()
}
