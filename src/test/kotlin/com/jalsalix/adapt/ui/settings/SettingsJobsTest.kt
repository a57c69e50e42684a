package com.jalsalix.adapt.ui.settings

import adapt.settings.SharedPrefsAppSettings
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import app.device.firmware.ShoeType
import app.firmwareupdate.SettingsFragment
import app.navigation.SettingsDestination
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.exitStopped
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.StandIns

/**
 * The settings jobs through the settings list and the screens its rows open, against the stand-in
 * servers: a help page opened with its address, support called, the account deleted (and the
 * service refusing it), signed out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        readyPhone(app)
        StandIns.start()
        SignIn.playBrowser(BigfootApplication.oauthModule)
        SharedPrefsAppSettings.setUserLoggedIn(true) // as the login screen does once signed in
    }


    /** Opens Settings as its destination does and taps the row under [key]. */
    private fun tapRow(key: Int): SettingsActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingsDestination().navigate(from)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = settings.supportFragmentManager.fragments.single() as SettingsFragment
        list.onPreferenceTreeClick(list.findPreference<Preference>(app.getString(key))!!)
        return settings
    }

    @Test fun theFaqRowOpensItsPageAtItsAddress() {
        val settings = tapRow(R.string.adapt_support_browse_faqs_pref_key)
        val page = Robolectric.buildActivity(SettingsWebViewActivity::class.java, nextScreen(settings)).setup().get()
        val web = page.findViewById<WebView>(R.id.activity_settings_web_view_holder)
        assertEquals("https://www.vendor.example/${app.getString(R.string.bigfoot_cic_localized_url_parameter)}/help/a/adapt", shadowOf(web).lastLoadedUrl)
    }

    /** Call support opens the dialer at the support number, its separators dropped. */
    @Test fun theCallRowOpensTheDialerAtTheSupportNumber() {
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:0800000000"))
        shadowOf(app.packageManager).addResolveInfoForIntent(dial,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.dialer"; name = "Dialer" } })
        val settings = tapRow(R.string.adapt_support_call_nike_pref_key)
        assertTrue(dial.filterEquals(shadowOf(settings).nextStartedActivity))
    }

    /** The Regulatory row shows the regulatory ids of the user's shoe type. */
    @Test fun theRegulatoryRowShowsTheIdsOfTheUsersShoes() {
        SharedPrefsAppSettings.setShoeType(ShoeType.JORDAN)
        val settings = tapRow(R.string.adapt_regulatory_screen_pref_key)
        val screen = Robolectric.buildActivity(SettingsRegulatoryActivity::class.java, nextScreen(settings)).setup().get()
        assertEquals("FCC ID: QYU-LE01", screen.binding.usIdText.text.toString())
        assertEquals("IC: 4571A-LE01", screen.binding.canadaIdText.text.toString())
    }

    /** The delete button is hidden, so it cannot be pressed, until "I understand" is ticked. */
    @Test fun theDeleteButtonShowsOnlyOnceTheBoxIsTicked() {
        val screen = Robolectric.buildActivity(SupportDeleteAccountActivity::class.java).setup().get()
        assertFalse(screen.binding.deleteAccountButton.isShown)
        screen.binding.checkbox.isChecked = true
        assertTrue(screen.binding.deleteAccountButton.isShown)
    }

    /** The account goes from the server and the user is signed out to login, which closes the screen before its farewell modal. */
    @Test fun deletingTheAccountRemovesItAndSignsOut() {
        val settings = tapRow(R.string.adapt_support_delete_account_key)
        val screen = Robolectric.buildActivity(SupportDeleteAccountActivity::class.java, nextScreen(settings)).setup().get()
        screen.findViewById<CheckBox>(R.id.delete_account_checkbox).isChecked = true
        screen.findViewById<View>(R.id.delete_account_button).performClick()
        idleUntil("the deletion") { screen.hasAlreadyDeleted }
        assertTrue(StandIns.oidc.account.subject in StandIns.deletedAccounts)
        assertTrue(screen.isFinishing)
        assertFalse(SharedPrefsAppSettings.getSharedPreferences().getBoolean("PREF_USER_LOGGED_IN", false))
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** The service refuses the deletion: its error is shown, the account stays and the form can be sent again. */
    @Test fun aRefusedDeletionShowsTheServiceErrorAndKeepsTheAccount() {
        StandIns.oidc.forget(StandIns.oidc.account.subject)
        val screen = Robolectric.buildActivity(SupportDeleteAccountActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.delete_account_checkbox).isChecked = true
        screen.findViewById<View>(R.id.delete_account_button).performClick()
        idleUntil("the service error") { ShadowDialog.getLatestDialog() != null }
        assertTrue(StandIns.deletedAccounts.isEmpty())
        assertFalse(screen.hasAlreadyDeleted)
        assertEquals(View.GONE, screen.binding.transparentOverlay.visibility)
        assertEquals(app.getString(R.string.adapt_support_delete_account_title), screen.binding.deleteAccountButton.text.toString())
    }

    /** Sign-out wipes the settings, drops the credential and restarts the app, which then opens at login. */
    @Test fun signingOutForgetsTheUserAndRestarts() {
        SharedPrefsAppSettings.setModesSaved(true)
        tapRow(R.string.adapt_logout_pref_key)
        exitStopped { ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_connection_error_right_button).performClick() }
        assertFalse(SharedPrefsAppSettings.getSharedPreferences().contains("PREF_USER_LOGGED_IN"))
        assertFalse(SharedPrefsAppSettings.getSharedPreferences().contains("PARAM_MODES_SAVED"))
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.jalsalix.authcomponent.v1").size)
        assertEquals(AdaptRestartActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the restarted app opens at login
        val start = Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, start).setup().get()
        assertEquals(LoginActivity::class.java.name, nextScreen(splash).component!!.className)
    }
}
