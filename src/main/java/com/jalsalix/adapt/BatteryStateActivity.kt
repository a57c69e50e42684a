/*
 * Shows both shoes' battery state. onCreate seeds per-shoe states from InMemoryBigfootCoreCache
 * and runs the first performAnimation. Controller results arrive through EventBus on the main
 * thread and go to the two responders. Their callbacks replace the state fields from a battery
 * reading, an update notification or a connection change, and may send a connect or battery
 * request. A loop started in startedAndDevicesGettingConnectionState reads those fields about
 * every 1.9 s, fades in a changed title and message, and passes the snapshot to the animator, so
 * views follow events with up to that delay.
 */
package com.jalsalix.adapt

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalsalix.adapt.marshaller.LeftBigfootEventResponder
import com.jalsalix.adapt.marshaller.RightBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.BatteryRequest
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairActivity
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.helper.simpleTextFadeSwitch
import com.jalsalix.adapt.ui.model.getCurrentVisualString
import com.jalsalix.adapt.util.GradientUtil
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.*
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.BatteryUpdateNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode



class BatteryStateActivity : DefaultPairActivity() {
    /**
     * Written by the responders and read by the loop; assigned in onCreate, and reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rightBatteryInfoState: BatteryInfoState
    private lateinit var leftBatteryInfoState: BatteryInfoState
    private lateinit var batteryEventAnimator: BatteryEventAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_state)
        // The cast throws ClassCastException if createRadialBitmap does not return a Drawable.
        findViewById<RelativeLayout>(R.id.root_view).background = GradientUtil.createRadialBitmap(this) as Drawable
        // Initial readings come from the cache's current device batteries.
        leftBatteryInfoState = BatteryInfoState(isRightShoe = false, battery = InMemoryBigfootCoreCache.leftDevice.battery)
        rightBatteryInfoState = BatteryInfoState(isRightShoe = true, battery = InMemoryBigfootCoreCache.rightDevice.battery)
        // The charging pad layout serves as the controller, so its background and descendants are
        // what the animator changes.
        batteryEventAnimator = BatteryEventAnimator(findViewById<LinearLayout>(R.id.battery_charging_pad))
        // This first call only shows the initial view and records this snapshot as the baseline.
        uiScope.launch {
            batteryEventAnimator.performAnimation(BatteryInfoStates(leftBatteryInfoState, rightBatteryInfoState))
        }
    }

    //region Bigfoot Event Handling
    private val rightResponder = RightBigfootEventResponder("BatteryStateActivity|Right", rightDeviceUUID,
        batteryActionResult = {
            if (it.result.state.isError) request(RequestType.RIGHT_SHOE, BatteryRequest)
            rightBatteryInfoState = rightBatteryInfoState.copy(battery = it.result)
        },
        subscribeToUpdateNotificationsActionResult = {
            when (val notification = it.result) {
                is BatteryUpdateNotification -> {
                    // The notification's battery replaces both percent and state.
                    val battery = notification.battery
                    rightBatteryInfoState = rightBatteryInfoState.copy(battery = battery)
                }
                else -> Unit
            }
        },
        bigfootConnectionStateDeviceActionResult = {
            rightBatteryInfoState = when (it.result) {
                // Every state other than authenticated shows the shoe as 0% in ERROR, so its label
                // clears and its level animates to empty.
                NOT_INITIATED,
                DISCONNECTED,
                CONNECTED_AND_AUTHENTICATION_FAILURE,
                CONNECTED_AND_REQUIRES_AUTHENTICATION,
                USER_INTERVENTION_REQUIRED_BLE,
                USER_INTERVENTION_REQUIRED,
                CONNECTING,
                CLOSED,
                RECONNECTED_AND_START_AUTH_FLOW,
                CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                CONNECTION_STARTING,
                FORCED_CLOSE_BY_CORE_RF -> {
                    // Only NOT_INITIATED sends a connect request; the other states wait.
                    if (it.result == NOT_INITIATED) {
                        request(RequestType.RIGHT_SHOE, ConnectRequest)
                    }
                    rightBatteryInfoState.copy(battery = Battery(0, BatteryState.ERROR))
                }
                // On authentication, ask for a fresh reading and meanwhile keep the last percent
                // marked OFF_CHARGER; after an error placeholder that percent is 0.
                CONNECTED_AND_AUTHENTICATED -> {
                    request(RequestType.RIGHT_SHOE, BatteryRequest)
                    rightBatteryInfoState.copy(battery = Battery(rightBatteryInfoState.battery.percent, BatteryState.OFF_CHARGER))
                }
            }

        }
    )

    /**
     * Mirrors the right responder for the left shoe, writing leftBatteryInfoState and sending
     * requests as RequestType.LEFT_SHOE; an errored battery reading is still stored while a new
     * BatteryRequest is sent.
     */
    private val leftResponder = LeftBigfootEventResponder("BatteryStateActivity|Left", leftDeviceUUID,
        batteryActionResult = {
            if (it.result.state.isError) request(RequestType.LEFT_SHOE, BatteryRequest)
            leftBatteryInfoState = leftBatteryInfoState.copy(battery = it.result)
        },
        subscribeToUpdateNotificationsActionResult = {
            when (val notification = it.result) {
                is BatteryUpdateNotification -> {
                    val battery = notification.battery
                    leftBatteryInfoState = leftBatteryInfoState.copy(battery = battery)
                }
                else -> Unit
            }
        },
        bigfootConnectionStateDeviceActionResult = {
            leftBatteryInfoState = when (it.result) {
                NOT_INITIATED,
                DISCONNECTED,
                CONNECTED_AND_AUTHENTICATION_FAILURE,
                CONNECTED_AND_REQUIRES_AUTHENTICATION,
                USER_INTERVENTION_REQUIRED_BLE,
                USER_INTERVENTION_REQUIRED,
                CONNECTING,
                CLOSED,
                RECONNECTED_AND_START_AUTH_FLOW,
                CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                CONNECTION_STARTING,
                FORCED_CLOSE_BY_CORE_RF -> {
                    if (it.result == NOT_INITIATED) {
                        request(RequestType.LEFT_SHOE, ConnectRequest)
                    }
                    leftBatteryInfoState.copy(battery = Battery(0, BatteryState.ERROR))
                }
                CONNECTED_AND_AUTHENTICATED -> {
                    request(RequestType.LEFT_SHOE, BatteryRequest)
                    leftBatteryInfoState.copy(battery = Battery(leftBatteryInfoState.battery.percent, BatteryState.OFF_CHARGER))
                }
            }

        }
    )

    /**
     * MAIN thread mode delivers each result on the main thread, so the responder callbacks that
     * replace the state fields run there; each result goes to doWhen with both responders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        result.doWhen(leftResponder, rightResponder)
    }
    //endregion

    override fun startedAndDevicesGettingConnectionState() {
        // The loop has no exit; it ends only when its coroutine is cancelled, which the suspending
        // calls allow.
        uiScope.launch {
            while (true) {
                // Snapshot built fresh each pass from the latest fields; each field keeps its
                // isRightShoe through copy, so the BatteryInfoStates checks pass.
                val batteryInfoStates = BatteryInfoStates(leftBatteryInfoState, rightBatteryInfoState)
                val visualString = batteryInfoStates.getCurrentVisualString()
                // Fades only on an actual change, so an unchanged title does not re-run the fade
                // every pass.
                if (findViewById<TextView>(R.id.battery_state_explanation_title).text != visualString.title) {
                    findViewById<TextView>(R.id.battery_state_explanation_title).simpleTextFadeSwitch(visualString.title)
                }
                if (findViewById<TextView>(R.id.battery_state_explanation_message).text != visualString.message) {
                    findViewById<TextView>(R.id.battery_state_explanation_message).simpleTextFadeSwitch(visualString.message)
                }
                // Suspends through the animation setup, so one pass takes 1.9 s plus that time.
                batteryEventAnimator.performAnimation(batteryInfoStates)
                // Delay taken on Dispatchers.Default; the loop resumes on uiScope's dispatcher.
                withContext(Dispatchers.Default) { delay(1900) }
            }
        }
    }
}
