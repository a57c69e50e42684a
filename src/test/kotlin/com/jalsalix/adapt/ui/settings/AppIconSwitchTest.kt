/*
 * Checks that selecting the Jordan icon stores the choice, and that confirming it in the dialog
 * leaves the alias enabled, the splash launcher entry disabled and a restart screen started
 * without its splash.
 */
package com.jalsalix.adapt.ui.settings

import adapt.settings.SharedPrefsAppSettings
import android.Manifest
import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import app.logging.Logger3
import com.jalsalix.adapt.JordanLauncherAlias
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.exitStopped
import com.jalsalix.adapt.ui.AdaptRestartActivity
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.inert

/**
 * The app icon switch: choosing the Jordan icon and confirming enables the launcher alias, disables
 * the launcher's own entry and restarts the app (which ends the process: the test stops it there).
 */
@RunWith(RobolectricTestRunner::class)
class AppIconSwitchTest {

    @Test fun choosingTheOtherIconSwitchesTheLauncherEntryAndRestarts() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // The application is set only while the lazy one is uninitialized, so a value already in
        // use is left as it is.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = app
        Logger3.externalReporter = inert()
        val screen = Robolectric.buildActivity(AppIconsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.app_icons_jordan_select_button).performClick()
        // The select click alone stores the choice, before any dialog confirmation.
        assertEquals(AppIcon.Jordan, SharedPrefsAppSettings.getAppIconSelection())

        // The confirm button sits in the latest dialog, and its click runs inside exitStopped,
        // where the restart's end of the process is stopped.
        exitStopped { ShadowDialog.getLatestDialog().findViewById<View>(R.id.common_dialog_icon_button).performClick() }

        val pm = app.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            pm.getComponentEnabledSetting(ComponentName(app, JordanLauncherAlias::class.java)))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            pm.getComponentEnabledSetting(ComponentName(app, SplashScreenActivity::class.java)))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(AdaptRestartActivity::class.java.name, restart.component?.className)
        // The extra defaults to true here, so this passes only when the restart intent carries it
        // as false.
        assertFalse(restart.getBooleanExtra("SHOW_SPLASH_SCREEN", true))
    }
}
