/*
 * Turns successive battery snapshots into view changes inside the controller ViewGroup.
 * performAnimation keeps the newest BatteryInfoStates beside the previous one and derives charging
 * transitions by comparing them. It updates the "L n%" and "R n%" labels, then runs only the
 * matching steps: level animation, bolt icons, fill recoloring and the background
 * TransitionDrawable. The first call shows the initial view instead. The per-shoe last-tint fields
 * link the two utility calls: animateBattery reports a tint, and
 * animateCurrentChargingStateOfBattery starts its fade from it. Calls change views directly and
 * should not overlap, since each reads and replaces the shared snapshots across suspension points.
 */
package com.jalsalix.adapt

import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalsalix.adapt.ui.helper.setTintFromColor
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext



/**
 * Handles all battery event animation and verification within the [batteryChargeStateController]
 */
class BatteryEventAnimator(
    private val batteryChargeStateController: ViewGroup
) {

    /**
     * Last fill tint drawn for the left shoe; written by animateBattery's callback and used as the
     * start color by animateBatteryColor.
     */
    private var leftLastColor = Color.WHITE

    /**
     * Same as leftLastColor, for the right shoe.
     */
    internal var rightLastColor = Color.WHITE

    /**
     * False until the first performAnimation call, which then runs displayInitialChargingView
     * instead of comparing states.
     */
    private var batteriesAnimatedIn = false

    /**
     * Baseline before any reading: a default Battery for each side, with isRightShoe set so the
     * BatteryInfoStates checks pass.
     */
    private var previousBatteryInfoStates = BatteryInfoStates(
        leftShoeBatteryInfoState = BatteryInfoState(
            isRightShoe = false,
            battery = Battery()
        ),
        rightShoeBatteryInfoState = BatteryInfoState(
            isRightShoe = true,
            battery = Battery()
        )
    )

    /**
     * Starts as the same object as the baseline; performAnimation replaces it on every call.
     */
    private var currentBatteryInfoStates = previousBatteryInfoStates

    /**
     * Applies one snapshot. Labels are refreshed on every call, even when nothing else changes;
     * the other steps run only after the first snapshot has been shown. Example: previously
     * neither shoe charging and now the right one is, so the level animation runs and then
     * animateInCharging.
     */
    suspend fun performAnimation(batteryInfoStates: BatteryInfoStates) {
        // copy() gives a separate outer object; the two inner BatteryInfoState values are shared
        // with the caller's.
        currentBatteryInfoStates = batteryInfoStates.copy()

        // All flags are taken now, before any step below suspends and before previous is advanced,
        // since each compares current with previous.
        val statesSame = areStatesSame()
        val startedCharging = justStartedCharging()
        val newChargingState = hasNewChargingState()
        val stoppedCharging = stoppedCharging()
        val changeDetected = changeDetected()

        val rightPercentTextView = batteryChargeStateController
            .findViewById<View>(R.id.battery_details_right)
            .findViewById<TextView>(R.id.battery_details_percent)
        rightPercentTextView.setPercent(currentBatteryInfoStates.rightShoeBatteryInfoState)
        val leftPercentTextView = batteryChargeStateController
            .findViewById<View>(R.id.battery_details_left)
            .findViewById<TextView>(R.id.battery_details_percent)
        leftPercentTextView.setPercent(currentBatteryInfoStates.leftShoeBatteryInfoState)

        // First call: show the initial view animated up from the default baseline, then record
        // this snapshot as the baseline.
        if (!batteriesAnimatedIn) {
            displayInitialChargingView()
            batteriesAnimatedIn = true
            previousBatteryInfoStates = currentBatteryInfoStates
            return
        }

        // Data-class equality over both shoes; an identical snapshot changes nothing but the
        // labels.
        if (statesSame) {
            return
        }
        if (changeDetected) {
            animateBatteriesIntoView()
        }
        // A shoe was charging before and charging goes on: refresh the bolts and fade the fills.
        if (newChargingState) {
            displayChargingBoltState()
            animateBatteryColor()
        }
        // At most one of these two runs, since one needs a charging shoe before and the other
        // needs none before.
        if (startedCharging) animateInCharging()
        if (stoppedCharging) animateOutCharging()

        // Becomes the previous snapshot for the next call.
        previousBatteryInfoStates = currentBatteryInfoStates
    }

    private fun changeDetected(): Boolean {
        return previousBatteryInfoStates != currentBatteryInfoStates
    }

    /**
     * Refreshes the bolts, then runs the controller background's transition backwards over 200 ms;
     * the background must be a TransitionDrawable or the cast throws ClassCastException.
     */
    internal suspend fun animateOutCharging() {
        displayChargingBoltState()
        (batteryChargeStateController.background as TransitionDrawable).reverseTransition(
            200
        )
    }

    /**
     * Waits through insertChargingPad (600 ms, fill fade, bolts) before starting the forward
     * background transition.
     */
    internal suspend fun animateInCharging() {
        insertChargingPad()
        (batteryChargeStateController.background as TransitionDrawable).startTransition(
            200
        )
    }

    /**
     * True when at least one shoe charged before and neither does now.
     */
    private fun stoppedCharging(): Boolean {
        return wasPreviouslyCharging() && !isCurrentlyCharging()
    }

    private fun justStartedCharging(): Boolean {
        return !wasPreviouslyCharging() && isCurrentlyCharging()
    }

    /**
     * True only when some shoe was charging before and a previously charging side pairs with the
     * opposite side charging now: previous right with current left, or previous left with current
     * right. Example: right charging before and left charging now gives true; right charging both
     * times with left never charging gives false.
     */
    private fun hasNewChargingState(): Boolean {
        val wasChargingPreviously = wasPreviouslyCharging()
        val rightStateChanged =
            previousBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging &&
                    currentBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging
        val leftStateChanged =
            previousBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging &&
                    currentBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging
        return wasChargingPreviously && (rightStateChanged || leftStateChanged)
    }

    private fun areStatesSame(): Boolean {
        return currentBatteryInfoStates == previousBatteryInfoStates
    }

    /**
     * Shown for the first snapshot. When any shoe charges, starts the pad background's transition
     * and reveals both bolts; then it waits 220 ms, just past the 200 ms transition, and animates
     * the levels up from the default baseline.
     */
    internal suspend fun displayInitialChargingView() {
        val duration = 200L
        val hasBattery = isCurrentlyCharging()

        if (hasBattery) {
            val chargingPadView = batteryChargeStateController
                .findViewById<LinearLayout>(R.id.battery_charging_pad)
            (chargingPadView.background as TransitionDrawable).startTransition(200)
        }

        val rightPercentTextView = batteryChargeStateController
            .findViewById<View>(R.id.battery_details_right)
            .findViewById<TextView>(R.id.battery_details_percent)
        rightPercentTextView.setPercent(currentBatteryInfoStates.rightShoeBatteryInfoState)
        val leftPercentTextView = batteryChargeStateController
            .findViewById<View>(R.id.battery_details_left)
            .findViewById<TextView>(R.id.battery_details_percent)
        leftPercentTextView.setPercent(currentBatteryInfoStates.leftShoeBatteryInfoState)

        if (hasBattery) {
            batteryChargeStateController
                .findViewById<View>(R.id.battery_details_left)
                .findViewById<ImageView>(R.id.battery_details_bolt).visibility = View.VISIBLE
            batteryChargeStateController
                .findViewById<View>(R.id.battery_details_right)
                .findViewById<ImageView>(R.id.battery_details_bolt).visibility = View.VISIBLE
            displayChargingBoltState()
        }

        // Delay taken on Dispatchers.Default; the function resumes on the caller's dispatcher
        // afterwards.
        withContext(Dispatchers.Default) {
            delay(duration + 20L)
        }

        animateBatteriesIntoView()
    }

    /**
     * Any one charging shoe is enough.
     */
    private fun isCurrentlyCharging(): Boolean {
        return currentBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging ||
                currentBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging
    }

    private fun wasPreviouslyCharging(): Boolean {
        return previousBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging ||
                previousBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging
    }

    /**
     * While any shoe charges, a charging shoe's bolt is white and opaque and a non-charging one is
     * black at 0.2 alpha. With none charging, both bolts get alpha 0 while their visibility stays
     * as it was. It does not suspend despite its modifier.
     */
    internal suspend fun displayChargingBoltState() {
        if (currentBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging ||
            currentBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging
        ) {
            if (currentBatteryInfoStates.leftShoeBatteryInfoState.battery.state.isCharging) {
                batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_left)
                    .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 1f
                val leftBolt = batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_left)
                    .findViewById<ImageView>(R.id.battery_details_bolt)
                leftBolt.setTintFromColor(Color.WHITE)
            } else {
                val leftBolt = batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_left)
                    .findViewById<ImageView>(R.id.battery_details_bolt)
                leftBolt.setTintFromColor(Color.BLACK)
                batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_left)
                    .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 0.2f
            }

            if (currentBatteryInfoStates.rightShoeBatteryInfoState.battery.state.isCharging) {
                val rightBolt = batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_right)
                    .findViewById<ImageView>(R.id.battery_details_bolt)
                rightBolt.setTintFromColor(Color.WHITE)
                batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_right)
                    .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 1f
            } else {
                val rightBolt = batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_right)
                    .findViewById<ImageView>(R.id.battery_details_bolt)
                rightBolt.setTintFromColor(Color.BLACK)
                batteryChargeStateController
                    .findViewById<View>(R.id.battery_details_right)
                    .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 0.2f
            }
        } else {
            batteryChargeStateController
                .findViewById<View>(R.id.battery_details_left)
                .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 0f
            batteryChargeStateController
                .findViewById<View>(R.id.battery_details_right)
                .findViewById<ImageView>(R.id.battery_details_bolt).alpha = 0f
        }
    }

    /**
     * Writes e.g. "L 45%"; a percent of 0 or lower clears the text, so a 0% reading, such as the
     * activity's error placeholder, shows no label.
     */
    private fun TextView.setPercent(batteryInfoState: BatteryInfoState) {
        val side = if (batteryInfoState.isRightShoe) "R" else "L"
        if (batteryInfoState.battery.percent > 0) {
            text = "$side ${batteryInfoState.battery.percent}%"
        } else {
            text = null
        }
    }

    /**
     * The 600 ms wait is longer than the 400 ms level animation that performAnimation starts
     * before this step; fills and bolts update afterwards.
     */
    internal suspend fun insertChargingPad() {
        withContext(Dispatchers.Default) {
            delay(600L)
        }

        animateBatteryColor()
        displayChargingBoltState()
    }

    /**
     * Fades each icon's fill from its last recorded tint to red or white for its current percent,
     * left then right; each call returns once its animator has started.
     */
    internal suspend fun animateBatteryColor() {
        val leftBatteryState =
            batteryChargeStateController.findViewById<View>(R.id.battery_details_left)
                .findViewById<ImageView>(R.id.battery_details_icon)
        val leftNewState = currentBatteryInfoStates.leftShoeBatteryInfoState
        BatteryAnimationUtil.animateCurrentChargingStateOfBattery(
            leftBatteryState,
            leftNewState,
            leftLastColor
        )

        val rightBatteryState =
            batteryChargeStateController.findViewById<View>(R.id.battery_details_right)
                .findViewById<ImageView>(R.id.battery_details_icon)
        val rightNewState = currentBatteryInfoStates.rightShoeBatteryInfoState
        BatteryAnimationUtil.animateCurrentChargingStateOfBattery(
            rightBatteryState,
            rightNewState,
            rightLastColor
        )
    }

    /**
     * Animates each icon's level from the previous snapshot to the current one, left then right.
     * animateBattery suspends for layout and for the main-thread start, so the right shoe starts
     * only after the left has started. The callbacks record each shoe's tint.
     */
    internal suspend fun animateBatteriesIntoView() {
        val leftBatteryState =
            batteryChargeStateController.findViewById<View>(R.id.battery_details_left)
                .findViewById<ImageView>(R.id.battery_details_icon)
        val leftNewState = currentBatteryInfoStates.leftShoeBatteryInfoState
        val leftPreviousState = previousBatteryInfoStates.leftShoeBatteryInfoState
        BatteryAnimationUtil.animateBattery(
            leftBatteryState,
            leftNewState,
            leftPreviousState,
            onFinished = { lastKnownColor ->
                leftLastColor = lastKnownColor
            }
        )

        val rightBatteryState =
            batteryChargeStateController.findViewById<View>(R.id.battery_details_right)
                .findViewById<ImageView>(R.id.battery_details_icon)
        val rightNewState = currentBatteryInfoStates.rightShoeBatteryInfoState
        val rightPreviousState = previousBatteryInfoStates.rightShoeBatteryInfoState
        BatteryAnimationUtil.animateBattery(
            rightBatteryState,
            rightNewState,
            rightPreviousState,
            onFinished = { lastKnownColor ->
                rightLastColor = lastKnownColor
            }
        )
    }
}
