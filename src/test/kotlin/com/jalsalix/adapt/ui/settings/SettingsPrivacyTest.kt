/*
 * Signs a user in, opens the privacy screen and lets it load until its progress view is no longer
 * visible. It checks that the switch is shown and off, taps the row, waits again, and then expects
 * the switch on and the subject's latest consent record to read accept.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import services.SignedInUser

/** The data-sharing setting: the screen shows the consent the service holds and a tap on its row changes it there. */
@RunWith(RobolectricTestRunner::class)
class SettingsPrivacyTest {

    @Test fun aTapOnTheRowChangesTheConsentOnTheService() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The application is assigned only while the lazy holds no value yet.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = app
        SignedInUser.signIn(app)
        val screen = Robolectric.buildActivity(SettingsPrivacyActivity::class.java).setup().get()
        val switch = screen.findViewById<SwitchCompat>(R.id.data_opt_in_switch)
        val progress = screen.findViewById<View>(R.id.data_opt_in_progress)
        // The do-while idles at least once, so work the screen has posted runs before the progress
        // view is checked. It stops once the view is no longer visible or after 60 s.
        fun settle() {
            val end = System.currentTimeMillis() + 60_000
            do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            while (progress.visibility == View.VISIBLE && System.currentTimeMillis() < end)
        }
        settle()
        assertTrue(switch.isShown)
        assertFalse(switch.isChecked)

        screen.findViewById<View>(R.id.clickable_row_data_switch).performClick()
        settle()
        assertTrue(switch.isChecked)
        // last() is the most recent consent sent for the subject. getValue throws if the service
        // has none stored for them.
        val stored = StandIns.consents.getValue(SignedInUser.subject).last().asJsonObject
        assertEquals("accept", stored["consent"].asString)
    }
}
