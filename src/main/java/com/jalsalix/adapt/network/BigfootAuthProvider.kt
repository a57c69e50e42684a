package com.jalsalix.adapt.network

import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.NikeLogger
import app.device.firmware.LogoutHelper
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.unite.sdk.UniteAccountManager

object BigfootAuthProvider : AuthProvider {

    /**
     * Lazy, so the application instance is only read on first token request.
     */
    private val context by lazy { BigfootApplication.APPLICATION }

    override fun getAccessToken(): String? {
        return UniteAccountManager.getAccessTokenSync(context)
    }

    override fun getRefreshedAccessToken(): String? {
        return try {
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
    }

    /**
     * Basic auth is not used; both credentials are always null.
     */
    override fun getBasicAuthUser(): String? {
        return null
    }

    override fun getBasicAuthPassword(): String? {
        return null
    }

    override fun getUpmId(): String? {
        val credential = UniteAccountManager.lastUsedCredentialForCurrentApplication(context)
        return credential.uuid
    }

    override fun getAppId(): String {
        return "com.jalsalix.adapt"
    }
}
