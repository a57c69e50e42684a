/*
 * Environment hooks with default bodies: splash launch, a restart intent for SplashScreenActivity,
 * a no-op debug-log launcher, an empty preference helper and the settings fragment; get() always
 * returns EnvironmentUtilsImpl.
 */
package com.jalsalix.adapt

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.ui.navigation.SplashScreenDoNavigate
import com.jalsalix.adapt.ui.settings.SettingsFragment
import com.jalsalix.adapt.util.RuntimeSettingsPreferenceHelper

/**
 * @desc - E/U EntryPoint
 *
 */
interface EnvironmentUtils {

    companion object {
        const val PARAM_SPLASH_SCREEN_SHOW = "PARAM_SPLASH_SCREEN_SHOW"

        fun get(): EnvironmentUtils {
            return EnvironmentUtilsImpl
        }
    }

    fun init() {
    }

    fun launchSplashScreen(activity: Activity) {
        SplashScreenDoNavigate.from(activity)
    }

    /**
     * The showSplash flag travels under PARAM_SPLASH_SCREEN_SHOW, and the intent is built against
     * the application object.
     */
    fun restartSplashScreen(showSplash: Boolean): Intent {
        return Intent(BigfootApplication.APPLICATION, SplashScreenActivity::class.java)
            .putExtra(PARAM_SPLASH_SCREEN_SHOW, showSplash)
    }

    fun getTestBigfootPreferenceHelper(): RuntimeSettingsPreferenceHelper {
        // A new anonymous object on each call, relying entirely on the interface's default
        // members.
        return object : RuntimeSettingsPreferenceHelper {}
    }

    fun launchDebugLogs(activity: Activity) {
        // no-op by default
    }

    fun getSettingsFragment(deepLinkKey: String? = null): Fragment = SettingsFragment.newInstance(deepLinkKey)

}
