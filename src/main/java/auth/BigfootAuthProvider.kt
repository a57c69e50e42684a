/*
 * Supplies access tokens to the network layer from the OAuth adapter. refreshAccessToken fetches a
 * new credential, while getAccessToken reads the cached one. In both, a null token outside debug
 * builds is logged and forces a logout, but the null is still returned. Any thrown error is logged
 * as a breadcrumb and yields null with no logout. The two ensure methods do nothing.
 */
package auth

import com.jalsalix.adapt.BigfootApplication
import app.logging.Logger3
import app.device.firmware.LogoutHelper
import kotlinx.coroutines.runBlocking
import app.adapt.network.TokenProvider

object BigfootAuthProvider : TokenProvider {

    override fun refreshAccessToken(): String? {
        return try {

            // runBlocking holds the calling thread until the suspending fetch finishes.
            val accessToken = runBlocking {
                BigfootApplication.oauthModule.getAdapter()
                    .fetchCredential()?.accessToken
            }

            if (accessToken == null && !isDebugBuild) {
                Logger3.instance.logBreadcrumb("Force logout of user. Refresh Token could not refresh.")

                Logger3.instance.logErrorWithCause(
                    "BigfootAuthProvider",
                    "Force logout of user. Refresh Token could not refresh.",
                    Exception("Unite Could Not Refresh Access Token"))

                LogoutHelper.logout(false, false, false)
            }
            accessToken

        } catch (t: Throwable) {
            Logger3.instance.logBreadcrumb(" Refresh Token error. " + t)
            null
        }
    }

    override fun getAccessToken(): String? {
        return try {

            var credential = BigfootApplication.oauthModule.getAdapter().cachedCredential

            val accessToken = credential?.accessToken

            // Debug builds return a missing token without logging out; LogoutHelper gets all three
            // flags as false.
            if (accessToken == null && !isDebugBuild) {
                Logger3.instance.logBreadcrumb("Force logout of user. Access Token came back as null.")

                Logger3.instance.logErrorWithCause(
                    "BigfootAuthProvider",
                    "Force logout of user. Access Token came back as null.",
                    Exception("Unite Could Not Refresh Access Token"))

                LogoutHelper.logout(false, false, false)
            }

            return accessToken

        } catch (t: Throwable) {
            Logger3.instance.logBreadcrumb(" Access Token error. " + t)
            null
        }
    }

    override fun ensureFreshToken() {}

    override fun ensureSession() {}
}
