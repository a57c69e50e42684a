/*
 * Signs the user out and restarts the app. logout clears the monitoring user id, then the Bigfoot
 * core session, then the Unite account, and then wipes the onboarding preferences. The restart
 * comes last, after everything has been cleared.
 */
package com.jalsalix.adapt.util

import com.newrelic.agent.android.NewRelic
import com.jalsalix.adapt.BigfootApplication
import app.logging.LogLevel
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.unite.sdk.UniteAccountManager

object LogoutHelper {

    /**
     * Lazy with no locking, so first access is assumed to come from a single thread.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    fun logout(userSelectedLogout: Boolean = false) {

        // The default is false, so a bare logout() call is treated as unintended and reported with
        // an exception attached.
        if (!userSelectedLogout) {
            NikeLogger.log(
                logTag = "LogoutHelper",
                message = "User was logged out without logging out.",
                level = LogLevel.ERROR,
                exception =  Exception("Unwanted Logout"),
                sendToNewRelic =  true
            )
        }

        NewRelic.setUserId(null)
        BigfootCoreModule.logout()
        UniteAccountManager.logout(BigfootApplication.APPLICATION)
        preference.nuke()
        // Called last, so the restarted app starts with no user, session or stored onboarding
        // state.
        AdaptRestartActivity.terminateBluetoothConnectionAndRestartApp(true)
    }
}
