/*
 * Turns off the shoes' lights from a battery notification. onReceive records analytics for the
 * tapped notification type, cancels the notification and connects. Each authenticated shoe is then
 * asked for its animation state, and controller results cycle through pause and re-query until the
 * animation is known to be stopped, at which point the receiver releases. Connection, controller
 * and tracker state are inherited from BatteryAlarmReceiver2.
 */
package com.jalsalix.adapt.receiver

import battery.alarm.BatteryAlarmReceiver2
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.device.firmware.BatteryNotificationType as CriticalLevel
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapt.request.GetAnimationRequest
import app.adapt.request.PauseRequest
import app.adapt.state.ShoeDeviceState

class TurnOffLightsReceiver : BatteryAlarmReceiver2() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result block responder) {
            return
        }

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                if (result.device == null) return
                deviceController.subscribe(result.device)
                // Only the animation state is requested here; the pause is sent later, once a
                // running animation is confirmed.
                deviceController.requestTo(result.shoe, GetAnimationRequest())
            }
            else -> {
                // no-ops
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result block responder) {
            return
        }

        pairTracker.handleResult(result)

        when {
            pairTracker.isAnimationKnown() && pairTracker.isAnimationRunning() -> {
                // Replacing the tracker drops the old running state so the next reply is judged
                // fresh. Pausing both shoes is followed by a new query to confirm they stopped.
                pairTracker = ShoeDeviceState()
                deviceController.requestTo(Shoe.BOTH, PauseRequest)
                deviceController.requestTo(Shoe.BOTH, GetAnimationRequest())
            }
            pairTracker.isAnimationKnown() && !pairTracker.isAnimationRunning() -> {
                release()
            }
            else -> {
                // no-ops
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The extra must hold a BatteryNotificationType name, and only critical and low taps are
        // tracked. A missing extra skips analytics but still cancels the notification and
        // connects.
        intent.extras?.getString("extra_notification_type")?.let {
            when (CriticalLevel.valueOf(it)) {
                CriticalLevel.CRITICAL -> {
                    TrackManager.batteryNotificationCriticalBatteryLightsTurnOffTapped()
                }
                CriticalLevel.LOW -> {
                    TrackManager.batteryNotificationLowBatteryLightsTurnOffTapped()
                }
                else -> {
                }
            }
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            582019
        )
        connect(context)
    }
}
