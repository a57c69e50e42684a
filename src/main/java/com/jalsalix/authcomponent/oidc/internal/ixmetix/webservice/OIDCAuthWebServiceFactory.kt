package com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice

/**
 * Makes the sign-in provider's web service.
 */
internal interface OIDCAuthWebServiceFactory {
    fun create(): OIDCAuthWebService
}
