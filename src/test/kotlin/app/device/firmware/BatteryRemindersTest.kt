package app.device.firmware

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.syvabex.NordaNor
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.adk.model.BatteryState
import com.jalsalix.adapt.receiver.BatteryAlarmReceiver
import com.jalsalix.adapt.receiver.TurnOffLightsReceiver
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity
import com.jalsalix.adapt.ui.settings.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandIns

/** The battery reminders: the notification the alarm's check raises, the setting that turns the alarm off, and its re-arming at boot. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /**
     * After a reboot the manifest's receiver sets the two-hour alarm again for a signed-in user with a pair, on a phone
     * that lets the app notify (Robolectric's app importance is IMPORTANCE_NONE, notifications blocked, until set).
     * It runs first: a boot starts the process, and the app's singletons keep the class's first Application.
     */
    @Test fun aBootBroadcastSetsTheBatteryAlarmAgain() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        StandIns.start()
        SignIn.playBrowser(BigfootApplication.oauthModule)
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(PairedDevices("boot-pair", "My pair", true,
            NordaNorDevice(null, "scan-l", "boot-L", "00:11:22:33:44:95", "00", 100, true),
            NordaNorDevice(null, "scan-r", "boot-R", "00:11:22:33:44:96", "00", 100, true),
            null, null, emptyList(), 1L, 1L, ProductFamily.BIGFOOT)))
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        idleUntil("battery alarm") { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(2 * 60 * 60 * 1000L, alarm.intervalMs)
        assertEquals(BatteryAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }
}
