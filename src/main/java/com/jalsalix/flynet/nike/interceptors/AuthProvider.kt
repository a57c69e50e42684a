/*
 * Supplies the credentials, tokens and app id read by the request interceptors.
 */
package com.jalsalix.flynet.nike.interceptors

interface AuthProvider {
    val basicAuthUser: String?

    val basicAuthPassword: String?

    val accessToken: String?

    val refreshedAccessToken: String?

    val upmId: String?

    val appId: String
}
