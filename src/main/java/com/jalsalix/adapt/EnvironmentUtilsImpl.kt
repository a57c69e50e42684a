/*
 * Default EnvironmentUtils, which overrides only the splash launch, using the same navigation as
 * the interface default.
 */
package com.jalsalix.adapt

import android.app.Activity
import com.jalsalix.adapt.ui.navigation.SplashScreenDoNavigate

/**
 * @desc - E/U EntryPoint Default Impl
 */
object EnvironmentUtilsImpl : EnvironmentUtils {

    override fun launchSplashScreen(activity: Activity) {
        SplashScreenDoNavigate.from(activity)
    }
}
