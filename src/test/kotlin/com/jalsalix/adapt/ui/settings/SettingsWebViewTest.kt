/*
 * Opens the feedback help page the way the app does. A destination navigates from a bare activity,
 * and the intent it starts is captured instead of launched. That intent then builds the web view
 * screen, and the test checks the screen's last loaded address, so the destination and the screen
 * must agree on the intent's extras.
 */
package com.jalsalix.adapt.ui.settings

import adapt.setup.SupportLink
import android.app.Activity
import android.webkit.WebView
import app.navigation.SettingsWebViewDestination
import com.jalsalix.adapt.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A help page opened from its destination loads that page's address in the screen's web view. */
@RunWith(RobolectricTestRunner::class)
class SettingsWebViewTest {

    @Test fun theFeedbackLinkOpensTheFeedbackPage() {
        // The application is set only when the lazy holder is still empty, so a run where another
        // test already filled it keeps that instance.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingsWebViewDestination(SupportLink.SUBMIT_FEEDBACK).navigate(from)
        // Under Robolectric a started activity is recorded on the sending activity rather than
        // launched; this takes that recorded intent.
        val intent = shadowOf(from).nextStartedActivity

        val screen = Robolectric.buildActivity(SettingsWebViewActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<WebView>(R.id.activity_settings_web_view_holder)
        assertEquals("https://www.vendor.example/help/mobile/feedback/adapt", shadowOf(webView).lastLoadedUrl)
    }
}
