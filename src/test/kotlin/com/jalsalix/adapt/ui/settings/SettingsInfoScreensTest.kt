package com.jalsalix.adapt.ui.settings

import adapt.settings.SharedPrefsAppSettings
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screens that only show things: about, version, acknowledgements, regulatory, voice, partners. */
@RunWith(RobolectricTestRunner::class)
class SettingsInfoScreensTest {

    private fun tap(from: android.app.Activity, row: Int): android.content.Intent {
        from.findViewById<View>(row).performClick()
        return shadowOf(from).nextStartedActivity
    }

    /** About's rows open the app's version and the acknowledgements. */
    @Test fun aboutOpensTheVersionAndTheAcknowledgements() {
        val about = Robolectric.buildActivity(SettingsAboutActivity::class.java).setup().get()
        val version = Robolectric.buildActivity(SettingsVersionInfoActivity::class.java, tap(about, R.id.about_this_version)).setup().get()
        assertTrue(version.binding.activitySettingsVersionInfoBoldTitle.text.contains("1.29.2"))
        assertEquals(SettingsAcknowledgementActivity::class.java.name, tap(about, R.id.acknowledgements).component!!.className)
    }

    /** The Canada row of the regulatory list opens the Canadian text. */
    @Test fun theCanadaRowShowsItsRegulatoryText() {
        val list = Robolectric.buildActivity(SettingsRegulatoryActivity::class.java).setup().get()
        list.findViewById<View>(R.id.regulatory_canada).performClick()
        val details = Robolectric.buildActivity(SettingsRegulatoryFccDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals(list.getString(R.string.adapt_regulatory_canada_text),
            details.findViewById<TextView>(R.id.activity_settings_regulatory_text_us).text.toString())
    }

    /** The Canadian text stays when the details screen is made again, as on turning the phone. */
    @Test fun theRegulatoryTextStaysWhenTheScreenTurns() {
        val list = Robolectric.buildActivity(SettingsRegulatoryActivity::class.java).setup().get()
        list.findViewById<View>(R.id.regulatory_canada).performClick()
        val details = Robolectric.buildActivity(SettingsRegulatoryFccDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val turned = details.recreate().get()
        assertEquals(list.getString(R.string.adapt_regulatory_canada_text),
            turned.findViewById<TextView>(R.id.activity_settings_regulatory_text_us).text.toString())
    }

    /** The tips screen lists its six tips. */
    @Test fun tipsListsItsSixTips() {
        val tips = Robolectric.buildActivity(SupportTipsActivity::class.java).setup().get()
        assertEquals(6, tips.binding.recyclerView.adapter!!.itemCount)
    }

    /** Voice lists its five phrases; the first visit is remembered. */
    @Test fun voiceListsItsPhrasesAndRemembersTheFirstVisit() {
        val voice = Robolectric.buildActivity(SettingsVoiceActivity::class.java).setup().get()
        assertEquals(5, voice.findViewById<RecyclerView>(R.id.voice_preference_recycler_view).adapter!!.itemCount)
        assertTrue(SharedPrefsAppSettings.hasSeenVoiceSettingsPrompt())
    }

    /** Both partners' buttons are reached by a finger: the installed run club app opens, the missing training app its store listing. */
    @Test fun bothPartnersOpenTheirAppOrItsStoreListing() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jalsalix.plusgps"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.jalsalix.plusgps"; name = "Main" } })
        val partners = Robolectric.buildActivity(SettingsPartnersActivity::class.java).setup().get()
        assertEquals("com.jalsalix.plusgps", press(partners, R.id.partners_nrc_button).component!!.packageName)
        assertEquals("market://details?id=com.jalsalix.ntc", press(partners, R.id.partners_ntc_button).dataString)
    }

    /** Touches the screen at the middle of the view [id], as a finger does, and returns what that opens. */
    private fun press(on: android.app.Activity, id: Int): Intent {
        tap(on.findViewById<View>(id))
        return shadowOf(on).nextStartedActivity
    }
}
