/*
 * Shows the battery level of the left and right shoe and keeps both current while the screen is
 * open. onCreate binds the layout, records which battery notification opened the screen, creates a
 * requester and a device controller tied to eventUuid, seeds both sides from InMemoryCache and
 * starts the redraw coroutine. The two event-bus handlers run on the main thread and drop results
 * for which block(eventUuid) is true. They send new readings through updateBattery, which writes
 * both the state field and the cache, so the screen and the cache agree. The handlers use lateinit
 * fields that only onCreate sets.
 */
package com.jalsalix.adapt.ui.battery

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.lifecycleScope
import androidx.constraintlayout.widget.ConstraintLayout
import animation.AnimationHelper
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.ResumeRequest
import ui.battery.BatteryEventAnimator
import ui.battery.BatteryInfoState
import ui.battery.UpdateBatteryUiCoroutine
import ui.battery.NoDeviceFoundLambda
import ui.battery.NoOpLambda
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.BatteryUpdateBroadCastNotificationResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.adk.model.BatteryState
import com.jalsalix.adapt.analytics.TrackManager
import app.ui.binding.BatteryPanelBinding as ActivityBatteryStateBinding
import app.ui.binding.BatteryDetailsBinding
import kotlinx.coroutines.launch
import app.device.firmware.BatteryNotificationType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import locator.requesterFactory as adaptRequesterProvider

class BatteryStateActivity : ErrorDisplayActivity() {

    lateinit var binding: ActivityBatteryStateBinding
    lateinit var adaptRequester: IAdaptRequester
    lateinit var deviceController: IDeviceController
    lateinit var leftBatteryInfoState: BatteryInfoState
    lateinit var rightBatteryInfoState: BatteryInfoState
    lateinit var batteryEventAnimator: BatteryEventAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_battery_state, null, false)
        // missingId always holds the ID being looked up next, so when any lookup returns null and
        // the nested ifs fall through, the throw below names that view. For example, if
        // battery_details_right is absent, missingId was just set to it and the message names
        // battery_details_right.
        var missingId = R.id.battery_charging_pad
        val chargingPad = ViewBindings.findChildViewById(view, R.id.battery_charging_pad) as LinearLayout?
        if (chargingPad != null) {
            missingId = R.id.battery_details_left
            val detailsLeftView = ViewBindings.findChildViewById<View>(view, R.id.battery_details_left)
            if (detailsLeftView != null) {
                val detailsLeft = BatteryDetailsBinding.bind(detailsLeftView)
                missingId = R.id.battery_details_right
                val detailsRightView = ViewBindings.findChildViewById<View>(view, R.id.battery_details_right)
                if (detailsRightView != null) {
                    val detailsRight = BatteryDetailsBinding.bind(detailsRightView)
                    missingId = R.id.battery_state_explanation_message
                    val explanationMessage =
                        ViewBindings.findChildViewById(view, R.id.battery_state_explanation_message) as TextView?
                    if (explanationMessage != null) {
                        missingId = R.id.battery_state_explanation_title
                        val explanationTitle =
                            ViewBindings.findChildViewById(view, R.id.battery_state_explanation_title) as TextView?
                        if (explanationTitle != null) {
                            binding = ActivityBatteryStateBinding(
                                view as ConstraintLayout,
                                chargingPad,
                                detailsLeft,
                                detailsRight,
                                explanationMessage,
                                explanationTitle
                            )
                            setContentView(binding.root)

                            AnimationHelper.start(binding.root)

                            // With no extra, nothing is tracked. An extra that is not the name of
                            // a BatteryNotificationType constant makes valueOf throw
                            // IllegalArgumentException and onCreate fails.
                            intent.extras?.getString("extra_notification_type")?.let { pushType ->
                                when (BatteryNotificationType.valueOf(pushType)) {
                                    BatteryNotificationType.CRITICAL -> TrackManager.batteryNotificationCriticalBatteryTapped()
                                    BatteryNotificationType.LOW -> TrackManager.batteryNotificationLowBatteryTapped()
                                    BatteryNotificationType.FULL -> TrackManager.batteryNotificationFullyChargedTapped()
                                }
                            }

                            // Both objects get this activity's eventUuid, the same value the
                            // handlers below pass to block.
                            adaptRequester = adaptRequesterProvider().createDefaultRequester(
                                this,
                                eventUuid,
                                NoOpLambda.instance,
                                NoDeviceFoundLambda(this)
                            )
                            deviceController = adaptRequesterProvider().createDeviceController(this, eventUuid)

                            // populate what we have
                            leftBatteryInfoState =
                                BatteryInfoState(false, InMemoryCache.leftDevice.battery)
                            rightBatteryInfoState =
                                BatteryInfoState(true, InMemoryCache.rightDevice.battery)
                            // Logs the cached percentages, taken before any new reading arrives.
                            TrackManager.batteryAccessed(
                                leftBatteryInfoState.battery.percent,
                                rightBatteryInfoState.battery.percent
                            )

                            batteryEventAnimator = BatteryEventAnimator(binding)

                            // Redraws both sides and the explanation from the current state
                            // fields. updateBattery only swaps those fields, so a new reading
                            // appears on the next pass. Cancelling lifecycleScope ends the loop.
                            lifecycleScope.launch {
                                UpdateBatteryUiCoroutine(this@BatteryStateActivity).run()
                            }
                            // Reached only when all five views were found, so the throw below is
                            // skipped.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds a new BatteryInfoState instead of changing the old one, which the redraw loop then
     * reads. Any shoe other than LEFT takes the right-hand branch. The cache write keeps the
     * reading after this activity closes, so the next onCreate shows it.
     */
    fun updateBattery(shoe: Shoe, battery: Battery) {
        if (shoe == Shoe.LEFT) {
            leftBatteryInfoState = BatteryInfoState(false, battery)
            InMemoryCache.leftDevice.battery = battery
        } else {
            rightBatteryInfoState = BatteryInfoState(true, battery)
            InMemoryCache.rightDevice.battery = battery
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Returns before super runs, so a result that block flags is not handled by the base class
        // either.
        if (result.block(eventUuid)) {
            return
        }

        super.onAdaptDeviceConnectionActionResult(result)

        // For a paired shoe, the controller subscribes to the device first and then sends
        // ResumeRequest to that shoe. A null device skips both steps.
        if (result is ConnectedAndAuthenticatedToPair) {
            val device = result.device ?: return
            deviceController.subscribe(device)
            deviceController.requestTo(result.shoe, ResumeRequest)
        } else if (result is Disconnected) {
            // A disconnect shows 0 percent with BatteryState.ERROR for that shoe and also stores
            // it in the cache, so it stays until a new reading replaces it.
            updateBattery(result.shoe, Battery(0, BatteryState.ERROR))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventUuid)) {
            return
        }

        // A polled percentage and a broadcast update both go through updateBattery. A
        // stop-animation notice restarts the animation on the root view, and all other results are
        // ignored.
        when (result) {
            is GetBatteryPercentResult -> {
                updateBattery(result.shoe, result.battery)
            }
            is BatteryUpdateBroadCastNotificationResult -> {
                updateBattery(result.shoe, result.battery)
            }
            is StopAnimationNotificationResult -> {
                AnimationHelper.start(binding.root)
            }
            else -> {}
        }
    }
}
