/*
 * Robolectric tests of the data-sharing prompt activity: setup signs a user in and turns the saved
 * sharing flag off, then each case builds the activity, clicks Allow and idles the main looper
 * until a result appears. Success means the fragment tagged "Confirmed" is present, the user's
 * last consent record reads "accept" and the flag is on; failure means a dialog is showing, the
 * flag stays off and no confirmation exists.
 */
package com.jalsalix.adapt.ui.elvinor

import adapt.settings.SharedPrefsAppSettings
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.elvinor.ElviNorConfirmationFragment
import com.jalsalix.adapt.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import servers.StandIns
import services.SignedInUser
import com.jalsalix.adapt.ui.settings.idleUntil

/** Home's data-sharing prompt against the stand-in consent service. */
@RunWith(RobolectricTestRunner::class)
class ElviNorPromptTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The application is assigned only while AppContext's lazy is still uninitialized, because
        // once it has been read its value is fixed.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = app
        SignedInUser.signIn(app)
        // Each case starts with sharing off, so a true flag afterwards can only come from the
        // click.
        SharedPrefsAppSettings.setElviNorEnabled(false)
    }

    /** Allow: the consent is accepted on the service, saved on the phone, and the confirmation follows. */
    @Test fun allowSharesTheDataAndConfirms() {
        val prompt = Robolectric.buildActivity(ElviNorActivity::class.java).setup().get()
        prompt.findViewById<View>(R.id.data_opt_in_allow).performClick()
        // The update completes later, so the test idles until the fragment exists before checking
        // its type.
        idleUntil("the confirmation") { prompt.supportFragmentManager.findFragmentByTag("Confirmed") != null }

        assertTrue(prompt.supportFragmentManager.findFragmentByTag("Confirmed") is ElviNorConfirmationFragment)
        assertEquals("accept", StandIns.consents.getValue(SignedInUser.subject).last().asJsonObject["consent"].asString)
        assertTrue(SharedPrefsAppSettings.isElviNorEnabled())
    }

    /** The service unreachable for this user: the prompt offers a retry and nothing is saved. */
    @Test fun aFailedUpdateOffersARetry() {
        // The token is cleared before the activity is built, so the prompt's update runs without
        // one.
        SignedInUser.token = null
        val prompt = Robolectric.buildActivity(ElviNorActivity::class.java).setup().get()
        prompt.findViewById<View>(R.id.data_opt_in_allow).performClick()
        idleUntil("the retry dialog") { ShadowDialog.getLatestDialog() != null }

        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The flag must still be false and no confirmation fragment added.
        assertFalse(SharedPrefsAppSettings.isElviNorEnabled())
        assertEquals(null, prompt.supportFragmentManager.findFragmentByTag("Confirmed"))
    }
}
