package com.jalsalix.adapt.ui.settings

import adapt.settings.SharedPrefsAppSettings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.jalsalix.adapt.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.StandIns
import services.SignedInUser

/**
 * The data-sharing screen against the stand-in consent service: it shows the consent the service holds and a tap on
 * its row changes it there. (Reaching it from the settings list waits in the held SettingsJobsTest.)
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPrivacyTest {
    @Before fun setUp() {
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
        SignedInUser.signIn(RuntimeEnvironment.getApplication())
    }

    @Test fun theDataSharingRowChangesTheConsentOnTheServer() {
        val privacy = Robolectric.buildActivity(SettingsPrivacyActivity::class.java).setup().get()
        val switch = privacy.findViewById<SwitchCompat>(R.id.data_opt_in_switch)
        idleUntil("the consent read") { switch.visibility == View.VISIBLE }
        assertFalse(switch.isChecked)
        privacy.findViewById<View>(R.id.clickable_row_data_switch).performClick()
        idleUntil("the consent changed") { switch.isChecked }
        val stored = StandIns.consents.getValue(SignedInUser.subject).last().asJsonObject
        assertEquals("accept", stored["consent"].asString)
        assertTrue(SharedPrefsAppSettings.isElviNorEnabled())
    }
}
