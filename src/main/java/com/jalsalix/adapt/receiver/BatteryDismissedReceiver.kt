package com.jalsalix.adapt.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.device.firmware.BatteryNotificationType
import com.jalsalix.adapt.analytics.TrackManager

/**
 * The delete intent of a low or critical battery notification shown while the lights were on:
 * records that the user dismissed it.
 */
class BatteryDismissedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.getString("extra_notification_type")?.let {
            when (BatteryNotificationType.valueOf(it)) {
                BatteryNotificationType.CRITICAL -> TrackManager.batteryNotificationCriticalBatteryLightsOnDismissed()
                BatteryNotificationType.LOW -> TrackManager.batteryNotificationLowBatteryLightsOnDismissed()
                BatteryNotificationType.FULL -> Unit
            }
        }
    }
}
