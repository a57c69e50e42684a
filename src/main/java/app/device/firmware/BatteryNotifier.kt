/*
 * Decides when to post battery notifications for a pair of shoes and keeps a repeating two-hour
 * battery alarm in step with settings and device state. The canShow checks test the left and right
 * Battery readings against fixed percent limits and a per-type preference switch.
 * showBatteryNotification records analytics, updates settings and posts one notification whose
 * tap, action and dismiss intents carry the type's name. startBatteryAlarm, stopBatteryAlarm and
 * syncBatteryAlarm all build the BatteryAlarmReceiver broadcast with the same REQUEST_CODE, so
 * each finds the alarm the others made; syncBatteryAlarm starts or stops it only when needed.
 */
package app.device.firmware

import adapt.settings.SharedPrefsAppSettings
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import app.syvabex.NordaNor
import app.features.FeatureFlags
import app.logging.BatteryNotificationHelper
import app.logging.Logger3 as Logger
import resources.StringResources.getString as getLocalizedString
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.DeviceListRepository
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.receiver.BatteryAlarmReceiver
import com.jalsalix.adapt.receiver.BatteryDismissedReceiver
import com.jalsalix.adapt.receiver.TurnOffLightsReceiver
import com.jalsalix.adapt.ui.battery.BatteryStateActivity

object BatteryNotifier {

    /**
     * Android 12 (API 31) and later reject a PendingIntent without an explicit mutability flag, so
     * FLAG_MUTABLE is added there; FLAG_UPDATE_CURRENT makes a matching existing intent take the
     * new extras.
     */
    private val pendingIntentFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    val settingsStore: SharedPrefsAppSettings
        get() = SharedPrefsAppSettings

    private val deviceSource: NordaNor
        get() = NordaNor

    /**
     * Resolved on first use in syncBatteryAlarm, so BigfootApplication.featureFlags is not read
     * when this object is first touched.
     */
    private val lazyFeatureFlags: Lazy<FeatureFlags> = lazy {
        BigfootApplication.featureFlags
    }

    fun startBatteryAlarm(notifier: BatteryNotifier, context: Context) {
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, used both as the delay to the first fire and as the
        // repeat interval.
        val reminderIntervalMheck = 2 * 60 * 60 * 1000L // 2 hours
        Logger.logBreadcrumb(
            "Battery Alarm: Starting battery alarm manager with time interval off (ms): " +
                reminderIntervalMheck
        )
        val alarmMgr: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code and receiver component must match those in stopBatteryAlarm and
        // syncBatteryAlarm, or those methods will not find this alarm.
        val alarmIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, BatteryAlarmReceiver::class.java),
            pendingIntentFlags
        )
        // Inexact repeating lets the system batch the fire with other alarms;
        // ELAPSED_REALTIME_WAKEUP counts time since boot, so wall-clock changes do not shift it,
        // and it wakes the device.
        alarmMgr.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + reminderIntervalMheck,
            reminderIntervalMheck,
            alarmIntent
        )
    }

    fun canShowChargedNotification(leftBattery: Battery, rightBattery: Battery): Boolean {
        val canShowNotification = settingsStore.getSharedPreferences().getBoolean(
            "PREF_CAN_SHOW_BATTERY_NOTIFICATION_CHARGED",
            true
        )
        // Both sides must be at 80 percent or more and charging, with the switch on (it defaults
        // to true); left 85 and right 79, both charging, gives false.
        return canShowNotification && leftBattery.percent >= 80 && leftBattery.state.isCharging &&
                rightBattery.percent >= 80 && rightBattery.state.isCharging
    }

    fun canShowCriticalNotification(leftBattery: Battery, rightBattery: Battery): Boolean {
        val canShowNotification = settingsStore.getSharedPreferences().getBoolean(
            "PREF_CAN_SHOW_BATTERY_NOTIFICATION_CRITICAL",
            true
        )
        // One side at 10 percent or less while not charging is enough: left 8 unplugged with right
        // 60 gives true, but left 8 while charging does not.
        return canShowNotification &&
            ((leftBattery.percent <= 10 && !leftBattery.state.isCharging) ||
            (rightBattery.percent <= 10 && !rightBattery.state.isCharging))
    }

    fun canShowLowNotification(leftBattery: Battery, rightBattery: Battery): Boolean {
        val canShowNotification = settingsStore.getSharedPreferences().getBoolean(
            "PREF_CAN_SHOW_BATTERY_NOTIFICATION_LOW",
            true
        )
        // The range 11..19 sits just above the critical limit, so 10 counts only as critical and
        // 20 triggers nothing; with one side at 15 and the other at 5, this check and the critical
        // check both return true.
        return canShowNotification && (((leftBattery.percent in 11..19) && !leftBattery.state.isCharging) ||
            ((rightBattery.percent in 11..19) && !rightBattery.state.isCharging))
    }

    /**
     * Shows a battery notification of the given type.
     * @param notificationType type of battery notification
     * @param lightsOn if lights are turned on on the shoe.
     * @return notificationType back to the caller
     */
    @SuppressLint("WrongConstant")
    @Suppress("DEPRECATION")
    fun showBatteryNotification(
        context: Context,
        notificationType: BatteryNotificationType,
        lightsOn: Boolean
    ): BatteryNotificationType {
        val notificationTypeString = notificationType

        // Analytics and the settings write run before the notification is built, so they are
        // recorded before any later step can throw.
        when (notificationType) {
            BatteryNotificationType.LOW -> {
                if (lightsOn) {
                    TrackManager.batteryNotificationLowBatteryLightsOnSent()
                } else {
                    TrackManager.batteryNotificationLowBatterySent()
                }
                settingsStore.setBatteryNotificationLow(false)
            }
            BatteryNotificationType.FULL -> {
                TrackManager.batteryNotificationFullyChargedSent()
                settingsStore.setBatteryNotificationCharged(false)
            }
            BatteryNotificationType.CRITICAL -> {
                if (lightsOn) {
                    TrackManager.batteryNotificationCriticalBatteryLightsOnSent()
                } else {
                    TrackManager.batteryNotificationCriticalBatterySent()
                }
                settingsStore.setBatteryNotificationCritical(false)
            }
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Tapping the notification opens BatteryStateActivity with the type's enum name as
        // extra_notification_type.
        val activityIntent = Intent(context, BatteryStateActivity::class.java)
        activityIntent.putExtra(
            "extra_notification_type",
            notificationTypeString.name
        )

        val idPendingIntent = PendingIntent.getActivity(
            context, REQUEST_CODE, activityIntent, pendingIntentFlags
        )

        // FULL has one text whatever lightsOn is; LOW and CRITICAL switch to a lights-on text when
        // lightsOn is true.
        val notificationBody = when (notificationType) {
            BatteryNotificationType.LOW -> {
                getLocalizedString(
                    when (lightsOn) {
                        true -> R.string.adapt_notification_battery_low_lights_on_body
                        else -> R.string.adapt_notification_battery_low_body
                    }
                )
            }
            BatteryNotificationType.FULL -> getLocalizedString(R.string.adapt_notification_battery_full_body)
            BatteryNotificationType.CRITICAL -> {
                getLocalizedString(
                    when (lightsOn) {
                        true -> R.string.adapt_notification_battery_critical_lights_on_body
                        else -> R.string.adapt_notification_battery_critical_body
                    }
                )
            }
        }

        // Android 8 and later need a channel to show a notification, so the builder uses the
        // battery channel id from BatteryNotificationHelper.
        val notificationBuilder = NotificationCompat.Builder(
            context,
            BatteryNotificationHelper.batteryChannelId
        ).apply {
            setSmallIcon(R.drawable.ic_shoe_adapt)
            setContentTitle(
                when (notificationType) {
                    BatteryNotificationType.LOW -> getLocalizedString(R.string.adapt_notification_battery_low_title)
                    BatteryNotificationType.FULL -> getLocalizedString(R.string.adapt_notification_battery_full_title)
                    BatteryNotificationType.CRITICAL -> getLocalizedString(R.string.adapt_notification_battery_critical_title)
                }
            )
            setContentText(notificationBody)
            setContentIntent(idPendingIntent)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setAutoCancel(true)
            // DEFAULT_ALL also sets FLAG_SHOW_LIGHTS
            setDefaults(Notification.DEFAULT_ALL)
        }

        // BigTextStyle lets the whole body show when the notification is expanded, not just one
        // line.
        val notificationStyle = NotificationCompat.BigTextStyle().bigText(notificationBody)
        notificationBuilder.setStyle(notificationStyle)

        val turnOffLightsIntent = Intent(context, TurnOffLightsReceiver::class.java)
        turnOffLightsIntent.putExtra(
            "extra_notification_type",
            notificationTypeString.name
        )
        val turnOffLightsPendingIntent = PendingIntent.getBroadcast(
            context, 0, turnOffLightsIntent, pendingIntentFlags
        )

        val deleteIntent = Intent(context, BatteryDismissedReceiver::class.java)
        deleteIntent.putExtra(
            "extra_notification_type",
            notificationTypeString.name
        )
        val deletePendingIntent = PendingIntent.getBroadcast(
            context.applicationContext, REQUEST_CODE, deleteIntent, pendingIntentFlags
        )

        // Only LOW or CRITICAL with lights on get the turn-off-lights action and the dismiss
        // receiver; a FULL notification gets neither. Icon 0 gives the action no icon.
        if (lightsOn && (notificationType == BatteryNotificationType.CRITICAL || notificationType == BatteryNotificationType.LOW)) {
            notificationBuilder.addAction(
                0,
                getLocalizedString(R.string.adapt_notification_battery_low_critical_lights_on_action_title),
                turnOffLightsPendingIntent
            )
            notificationBuilder.setDeleteIntent(deletePendingIntent)
        }

        // Using REQUEST_CODE as the notification id makes each new battery notification replace
        // the one already shown rather than stack beside it.
        notificationManager.notify(REQUEST_CODE, notificationBuilder.build())
        return notificationTypeString
    }

    /**
     * Rebuilds the same broadcast PendingIntent so that AlarmManager.cancel matches it.
     * FLAG_UPDATE_CURRENT creates an intent when none exists, so the intent is then cancelled
     * itself; after that, FLAG_NO_CREATE lookups in syncBatteryAlarm return null.
     */
    @SuppressLint("WrongConstant")
    fun stopBatteryAlarm(context: Context) {
        Logger.logBreadcrumb("Battery Alarm: Stopping battery alarm manager")
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, BatteryAlarmReceiver::class.java),
            pendingIntentFlags
        )
        alarmMgr.cancel(alarmIntent)
        alarmIntent.cancel()
    }

    fun syncBatteryAlarm(context: Context) {
        // When the battery channel is off, reminders are saved as disabled, not just skipped for
        // this call.
        val channelEnabled = BatteryNotificationHelper.isChannelEnabled(
            BatteryNotificationHelper.batteryChannelId
        )
        if (!channelEnabled) {
            settingsStore.setBatteryRemindersEnabled(false)
        }

        val batteryRemindersEnabled = settingsStore.getSharedPreferences().getBoolean(
            "PREF_IS_BATTERY_REMINDERS_ENABLED",
            true
        )
        val featureEnabled = lazyFeatureFlags.value.isEnabled()
        val hasLocalDevices = DeviceListRepository.getLocalDevices(deviceSource).isNotEmpty()

        // All four must hold; for example, local devices present with reminders on but the channel
        // off gives false.
        val shouldAlarmBeOn = channelEnabled &&
            batteryRemindersEnabled &&
            featureEnabled &&
            hasLocalDevices

        // pending intent, if this comes back as non-null, then there is an active battery alarm
        val pendingBatteryAlarmPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, BatteryAlarmReceiver::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // FLAG_NO_CREATE only looks up: it returns null instead of creating an intent when
                // none matches.
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_NO_CREATE
            }
        )

        val hasAlarm = (pendingBatteryAlarmPendingIntent != null)
        // Only a mismatch acts: wanted but missing starts the alarm, and present but unwanted
        // stops it. When the state already matches, nothing runs, so repeated calls leave an
        // existing alarm's schedule as it is.
        when {
            shouldAlarmBeOn && !hasAlarm -> startBatteryAlarm(this, context)
            !shouldAlarmBeOn && hasAlarm -> stopBatteryAlarm(context)
        }
    }

    /**
     * Shared by the alarm broadcast, the activity and delete intents, and the notification id.
     */
    private const val REQUEST_CODE = 582019
}
