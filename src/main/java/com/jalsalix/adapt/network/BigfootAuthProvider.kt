/*
 * Answers the networking layer's AuthProvider queries from UniteAccountManager, fetching tokens
 * and the user id anew on every property read; basic auth values are always null.
 */
package com.jalsalix.adapt.network

import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.NikeLogger
import app.device.firmware.LogoutHelper
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.unite.sdk.UniteAccountManager

object BigfootAuthProvider : AuthProvider {

    /**
     * Resolved on first use, so the application instance must be set before any token or id is
     * requested.
     */
    private val context by lazy { BigfootApplication.APPLICATION }

    override val accessToken: String?
        get() = UniteAccountManager.getAccessTokenSync(context)

    override val refreshedAccessToken: String?
        get() = try {
            // Passing true forces a refresh; a null result logs the error and logs the user out,
            // while any thrown error just returns null with no logout or logging.
            UniteAccountManager.getAccessTokenSync(BigfootApplication.APPLICATION, true)
                ?: run {
                    NikeLogger.errorWithNonPrivateData(
                        "BigfootAuthProvider",
                        "Force logout of user.  Refresh Token could not refresh.",
                        Exception("Unite Could Not Refresh Access Token")
                    )
                    LogoutHelper.logout()
                    null
                }
        } catch (e: Throwable) {
            null
        }

    override val basicAuthUser: String? = null

    override val basicAuthPassword: String? = null

    override val upmId: String?
        get() = UniteAccountManager.lastUsedCredentialForCurrentApplication(context)?.uuid

    override val appId: String = "com.jalsalix.adapt"
}
