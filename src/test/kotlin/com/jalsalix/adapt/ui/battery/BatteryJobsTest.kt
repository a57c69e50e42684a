package com.jalsalix.adapt.ui.battery

import android.app.NotificationManager
import android.content.Intent
import app.navigation.BatteryStateDestination
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.receiver.BatteryAlarmReceiver
import com.jalsalix.adapt.receiver.TurnOffLightsReceiver
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The battery jobs from the app's start against the stand-in shoes: the battery screen shows both
 * shoes' charge, and the background alarm posts the low-battery notification whose action pauses
 * the lights. The shoes are on 1.5.0: the alarm learns whether the lights run from the user
 * animation read (235), which the SDK refuses on newer firmware (the alarm then times out silently).
 */
@RunWith(RobolectricTestRunner::class)
class BatteryJobsTest {
    private val start = LightsStart("1.5.0")
    private val app = start.app
    private val shoes = start.shoes

    @After fun tearDown() = shoes.shutdown()

    @Test fun theBatteryScreenShowsBothShoesCharge() {
        shoes.left.battery = 35
        shoes.right.battery = 70
        val screen = start.open(BatteryStateDestination)
        start.waitFor("both levels shown") {
            screen.binding.batteryDetailsLeft.batteryDetailsPercent.text.toString() == "L 35%" &&
                screen.binding.batteryDetailsRight.batteryDetailsPercent.text.toString() == "R 70%"
        }
    }

    /** Low (11..19 %, off the charger) with the lights on: the notification carries the turn-off action. */
    @Test fun aLowBatteryAlarmPostsItsNotificationAndItsActionPausesTheLights() {
        shoes.left.battery = 15
        shoes.left.animationRunning = true
        shoes.right.animationRunning = true
        BigfootApplication.inForeground = false
        BatteryAlarmReceiver().onReceive(app, Intent(app, BatteryAlarmReceiver::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        start.waitFor("the battery notification") { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.adapt_notification_battery_low_title), shadowOf(posted).contentTitle)

        val action = shadowOf(posted.actions.single().actionIntent).savedIntent
        assertEquals(TurnOffLightsReceiver::class.java.name, action.component!!.className)
        TurnOffLightsReceiver().onReceive(app, action)
        start.waitFor("the lights paused") { !shoes.left.animationRunning && !shoes.right.animationRunning }
        assertEquals(0, notifications.allNotifications.size)
    }
}
