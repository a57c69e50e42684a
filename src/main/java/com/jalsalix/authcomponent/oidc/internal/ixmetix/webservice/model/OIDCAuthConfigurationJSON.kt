package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model

import kotlinx.serialization.Serializable

/**
 * The provider's discovery document (/.well-known/openid-configuration), the endpoints the sign-in uses.
 */
@Serializable
data class OIDCAuthConfigurationJSON(
    val issuer: String,
    val authorization_endpoint: String,
    val token_endpoint: String,
    val revocation_endpoint: String,
)
