/*
 * Logs the user out at most once per login. Under a lock, and only while the stored logged-in flag
 * is set, it clears that flag, cancels notifications, resets the session and caches and stops the
 * battery alarm. It then wipes preferences but keeps the app icon choice and shoe list, can sign
 * out of the auth module, and clears pairing. Last, it restarts the app or sends the current
 * screen to login. The flag is cleared first inside the lock, so a repeated or concurrent call
 * finds it unset and does nothing.
 */
package app.device.firmware

import android.os.Handler
import android.os.Looper
import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import app.syvabex.NordaNor
import app.logging.LogLevel
import app.logging.Logger3
import app.navigation.LoginDestination
import services.ServiceCache
import com.newrelic.agent.android.NewRelic
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import androidx.core.app.NotificationManagerCompat

object LogoutHelper {
    private val settingsStore = OnBoardingPreferenceStore.instance
    private val preferences = AppSettings.instance
    private val sessionLazy =
        lazy { BigfootApplication.oauthModule }

    /**
     * An unintentional logout is recorded as an error log. skipSignOut skips the blocking sign-out
     * and restarts through ResetTaskRunnable after one second instead of through
     * AdaptRestartActivity.
     */
    fun logout(
        wasIntentional: Boolean = false,
        restartApp: Boolean = true,
        skipSignOut: Boolean = false
    ) {
        // Locks on the object itself, so the flag check and the teardown run as one step.
        synchronized(this) {
            if (preferences.preferences().getBoolean(
                    "PREF_USER_LOGGED_IN",
                    false
                )
            ) {
                preferences.setUserLoggedIn(false)
                if (!wasIntentional) {
                    Logger3.recordLog(
                        "LogoutHelper",
                        "User was logged out without logging out.",
                        LogLevel.ERROR,
                        null,
                        null,
                        Exception("Unwanted Logout"),
                        true
                    )
                }
                // Clear out the objects such as ADK info, ServiceCache etc
                val globals = BigfootApplication
                NotificationManagerCompat.from(globals.application).cancelAll()
                NewRelic.setUserId(null)


                NordaNor.resetSession()
                InMemoryCache.clear()
                ServiceCache.firstService = null
                ServiceCache.secondService = null
                ServiceCache.thirdService = null
                BatteryNotifier.stopBatteryAlarm(globals.application)

                // These two values are read before clear() because it removes every key. commit()
                // finishes synchronously before they are saved back.
                val savedAppIconSelection = preferences.getAppIconSelection()
                val savedShoeList = preferences.getShoeDataList()
                preferences.preferences().edit().clear().commit()
                preferences.saveShoeDataList(savedShoeList)
                preferences.setAppIconSelection(savedAppIconSelection)

                if (!skipSignOut) {
                    // Blocks the calling thread, which still holds the lock, until sign-out
                    // completes on the IO dispatcher.
                    runBlocking(Dispatchers.IO) {
                        sessionLazy.value.authManager.signOut()
                    }
                }
                settingsStore.clearPair()
                if (restartApp) {
                    if (skipSignOut) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            ResetTaskRunnable.INSTANCE,
                            1000
                        )
                    } else {
                        showRestart(false,0)
                    }
                } else {
                    val currentActivity =
                        globals.applicationOrThrow.currentActivity
                    // Navigates only when there is a current screen that isn't already the login
                    // screen.
                    if ((currentActivity != null) && (currentActivity !is LoginActivity)) {
                        LoginDestination.navigate(currentActivity)
                    }
                }
            }
        }
    }

    fun showRestart(showShoeError: Boolean, errorTime: Long) {
        AdaptRestartActivity.restart(showShoeError, errorTime)
    }
}
