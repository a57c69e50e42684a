/*
 * Checks the shoes' batteries in the background. onReceive connects only when the app is not in
 * the foreground. The connection handler asks each authenticated shoe to resume and report its
 * animation, and every controller result is fed into pairTracker. Once both batteries are known,
 * the notification flags are re-armed; once the animation state is also known, at most one battery
 * notification is shown and the receiver releases. deviceController, pairTracker, connect and
 * release are inherited from BatteryAlarmReceiver2, and both handlers receive event-bus events on
 * the main thread.
 */
package com.jalsalix.adapt.receiver

import battery.alarm.BatteryAlarmReceiver2
import android.content.Context
import android.content.Intent
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.block
import org.greenrobot.eventbus.Subscribe
import app.logging.Logger3 as Logger
import app.device.firmware.BatteryNotifier
import app.device.firmware.BatteryNotificationType
import org.greenrobot.eventbus.ThreadMode
import app.adapt.request.GetAnimationRequest
import app.adapt.request.ResumeRequest

class BatteryAlarmReceiver : BatteryAlarmReceiver2() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Results for which block against responder is true are dropped before any state is
        // touched.
        if (result block responder) {
            return
        }

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                // A connection result without a device cannot be subscribed to, so nothing is
                // requested for that shoe.
                if (result.device == null) return
                deviceController.subscribe(result.device)
                // Each authenticated shoe is asked to resume and to report its animation state,
                // which the notification step below waits for.
                deviceController.requestTo(result.shoe, ResumeRequest)
                deviceController.requestTo(result.shoe, GetAnimationRequest())
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result block responder) {
            return
        }

        // Every accepted result updates the tracker first, so the "known" checks below already
        // include this result.
        pairTracker.handleResult(result)

        when (result) {
            is GetBatteryPercentResult -> {
                // The cache entry for the reporting side gets the new battery value, separately
                // from pairTracker.
                val device =
                    if (result.shoe.isRight) InMemoryCache.rightDevice else InMemoryCache.leftDevice
                device.battery = result.battery

                if (pairTracker.isBatteryKnown()) {
                    Logger.logBreadcrumb("Battery Alarm: Successfully got connection & received battery results")
                    val left = pairTracker.leftBattery
                    val right = pairTracker.rightBattery

                    // Re-arm the notification flags depending on whether both shoes are charged to 80%
                    if (left != null && right != null) {
                        // For example, left 75 and right 90 re-arm only the charged flag. The else
                        // branch is reached only when both sides are at 80 or above, and it
                        // re-arms the critical and low flags.
                        if (left.percent < 80 || right.percent < 80) {
                            Logger.logBreadcrumb("Battery Alarm: User can see a full charge notification again")
                            BatteryNotifier.settingsStore.setBatteryNotificationCharged(true)
                        } else if (left.percent >= 80 || right.percent >= 80) {
                            Logger.logBreadcrumb("Battery Alarm: User can see a low or critically low charge notification again")
                            BatteryNotifier.settingsStore.setBatteryNotificationCritical(true)
                            BatteryNotifier.settingsStore.setBatteryNotificationLow(true)
                        }
                    }
                }
            }
            else -> {}
        }

        // Notification and release wait until both battery and animation state are known; until
        // then, each result only accumulates in pairTracker.
        if (pairTracker.isBatteryKnown() && pairTracker.isAnimationKnown()) {
            Logger.logBreadcrumb("Battery Alarm: Successfully got connection, battery results, & animation state")
            val ctx = context
            val left = pairTracker.leftBattery
            val right = pairTracker.rightBattery
            val animationState = pairTracker.isAnimationRunning()

            if (left != null && right != null) {
                val debugLeftBattery = left.percent
                val debugLeftBatteryState = left.state
                val debugRightBattery = right.percent
                val debugRightBatteryState = right.state

                // The raw preference flags are read only for the breadcrumb dump; the decision
                // below uses the BatteryNotifier checks instead.
                val debugDoesLeftPassCritical = BatteryNotifier.settingsStore.preferences()
                    .getBoolean("PREF_CAN_SHOW_BATTERY_NOTIFICATION_CRITICAL", true)
                val debugDoesPassCritical = BatteryNotifier.canShowCriticalNotification(left, right)
                val debugDoesLeftPassLow = BatteryNotifier.settingsStore.preferences()
                    .getBoolean("PREF_CAN_SHOW_BATTERY_NOTIFICATION_LOW", true)
                val debugDoesPassLow = BatteryNotifier.canShowLowNotification(left, right)
                val debugDoesLeftPassFull = BatteryNotifier.settingsStore.preferences()
                    .getBoolean("PREF_CAN_SHOW_BATTERY_NOTIFICATION_CHARGED", true)
                val debugDoesPassFull = BatteryNotifier.canShowChargedNotification(left, right)

                Logger.logBreadcrumb(
                    "Battery Alarm: Info Dump:\n" +
                        "Left Battery: $debugLeftBattery State: $debugLeftBatteryState\n" +
                        "Right Battery: $debugRightBattery State: $debugRightBatteryState\n" +
                        "Is Animation Running: $animationState\n" +
                        "Critical Notification Flag: $debugDoesLeftPassCritical Can show notification based on battery & flag: $debugDoesPassCritical\n" +
                        "Low Notification Flag: $debugDoesLeftPassLow Can show notification based on battery & flag: $debugDoesPassLow\n" +
                        "Full Notification Flag: $debugDoesLeftPassFull Can show notification based on battery & flag: $debugDoesPassFull"
                )

                // Notification types: 1 = critical, 2 = low, 3 = fully charged
                when {
                    // Branches are tried in order, so critical wins over low and low wins over
                    // full, and at most one notification is shown per run, along with the current
                    // animation state.
                    BatteryNotifier.canShowCriticalNotification(left, right) -> {
                        Logger.logBreadcrumb("Battery Alarm: User will now see a critical notification")
                        BatteryNotifier.showBatteryNotification(
                            ctx,
                            BatteryNotificationType.CRITICAL,
                            animationState
                        )
                    }
                    BatteryNotifier.canShowLowNotification(left, right) -> {
                        Logger.logBreadcrumb("Battery Alarm: User will now see a low notification")
                        BatteryNotifier.showBatteryNotification(
                            ctx,
                            BatteryNotificationType.LOW,
                            animationState
                        )
                    }
                    BatteryNotifier.canShowChargedNotification(left, right) -> {
                        Logger.logBreadcrumb("Battery Alarm: User will now see a fully charged notification")
                        BatteryNotifier.showBatteryNotification(
                            ctx,
                            BatteryNotificationType.FULL,
                            animationState
                        )
                    }
                }
            }
            // Release happens as soon as both states are known, even when a battery is null or no
            // notification qualified.
            release()
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        Logger.logBreadcrumb("Battery Alarm: onReceive called by OS")

        // When the app is in the foreground, the alarm returns without connecting.
        if (BigfootApplication.inForeground) {
            Logger.logBreadcrumb("Battery Alarm: Exited early. App was in foreground")
            return
        }

        Logger.logBreadcrumb("Battery Alarm: App In Background, will continue battery alarm process")
        // Connecting starts the flow; all later work happens in the subscribed handlers above.
        connect(context)
    }
}
