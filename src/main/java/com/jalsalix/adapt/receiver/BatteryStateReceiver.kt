/*
 * Re-syncs the battery alarm after a device reboot or after this app is updated; any other
 * broadcast is ignored. The inner when only chooses which breadcrumb to log before the shared sync
 * call.
 */
package com.jalsalix.adapt.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.Logger3 as Logger
import app.device.firmware.BatteryNotifier

class BatteryStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
            intent.action == Intent.ACTION_MY_PACKAGE_REPLACED
        ) {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    Logger.logBreadcrumb("Battery Alarm: Phone was rebooted. Checking if we need to start battery alarm")
                }
                Intent.ACTION_MY_PACKAGE_REPLACED -> {
                    Logger.logBreadcrumb("Battery Alarm: App was upgraded to the next version. Checking if we need to start battery alarm")
                }
            }
            BatteryNotifier.syncBatteryAlarm(context)
        }
    }
}
