/*
 * A test of the message center with a critical battery notification: a bare activity navigates to
 * the center's destination, and the intent that this records is used to build the center. The test
 * reads the texts in the center's single fragment, then clicks its primary button.
 */
package com.jalsalix.adapt.ui.messaging

import android.app.Activity
import app.bigfoot.notification.CriticalBatteryNotification
import app.messaging.MessagingCenterFragment
import app.navigation.MessagingCenterDestination
import com.jalsalix.adapt.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The message center shows the critical battery message that the battery watcher sends it, and its
 * button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingCenterTest {
    @Test fun aCriticalBatteryMessageIsShownAndDismissed() {
        // The application is set only while AppContext's lazy is uninitialized.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Navigating from a plain activity lets its shadow record the started intent.
        MessagingCenterDestination(CriticalBatteryNotification()).navigate(from)
        val center = Robolectric.buildActivity(MessagingCenterActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        // single() fails if the center holds no fragment or more than one.
        val message = center.supportFragmentManager.fragments.single() as MessagingCenterFragment
        // The title is read from thirdText and the message from firstText.
        assertEquals(center.getString(R.string.bigfoot_critical_battery_notification_title),
            message.itemMessagingHeadlineBinding.thirdText.text.toString())
        assertEquals(center.getString(R.string.bigfoot_critical_battery_notification_message),
            message.itemMessagingHeadlineBinding.firstText.text.toString())
        message.itemMessagingCtaBinding.primaryButton.performClick()
        // The primary button leaves the center finishing.
        assertTrue(center.isFinishing)
    }
}
