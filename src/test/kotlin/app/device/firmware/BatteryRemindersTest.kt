package app.device.firmware

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.appcompat.widget.SwitchCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.adk.model.BatteryState
import com.jalsalix.adapt.receiver.TurnOffLightsReceiver
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The battery reminders: the notification the alarm's check raises, and the setting that turns the alarm off. */
@RunWith(RobolectricTestRunner::class)
class BatteryRemindersTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Low with the lights on: the notification offers to turn them off, is shown once, and its action dismisses it. */
    @Test fun aLowBatteryNotificationOffersToTurnTheLightsOff() {
        BatteryNotifier.showBatteryNotification(app, BatteryNotificationType.LOW, true)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.adapt_notification_battery_low_title), shadowOf(posted).contentTitle)
        assertFalse(BatteryNotifier.canShowLowNotification(Battery(15, BatteryState.OFF_CHARGER), Battery(80, BatteryState.OFF_CHARGER)))

        val action = shadowOf(posted.actions.single().actionIntent).savedIntent
        assertEquals(TurnOffLightsReceiver::class.java.name, action.component!!.className)
        TurnOffLightsReceiver().onReceive(app, action)
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test fun turningTheRemindersOffStopsTheBatteryAlarm() {
        BatteryNotifier.startBatteryAlarm(BatteryNotifier, app)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertEquals(1, alarms.scheduledAlarms.size)

        val screen = Robolectric.buildActivity(SettingsNotificationsActivity::class.java).setup().get()
        screen.findViewById<SwitchCompat>(R.id.notifications_battery_reminders_toggle).performClick()
        assertFalse(BatteryNotifier.settingsStore.getSharedPreferences().getBoolean("PREF_IS_BATTERY_REMINDERS_ENABLED", true))
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
