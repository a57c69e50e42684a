/*
 * Drives a two-shoe battery panel: each performAnimation call stores a new target state, writes
 * the percent labels, and picks animations by comparing the target with the last applied state.
 * The first call shows the initial charging view instead of a transition, and later calls stop
 * early when nothing changed. Charging changes fade the panel background through its
 * TransitionDrawable and restyle the bolt icons. Icon fills go through BatteryAnimationUtil, whose
 * tint callbacks fill leftTint and rightTint for later color animations.
 */
package ui.battery

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.TextView
import app.ui.binding.BatteryPanelBinding
import com.jalsalix.adapt.adk.model.Battery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BatteryEventAnimator(private val binding: BatteryPanelBinding) {

    /**
     * Stays false until the first performAnimation call, which takes the initial-view path instead
     * of transitions.
     */
    private var initialized = false
    private var targetState = BatteryInfoStates(
        BatteryInfoState(false, Battery()),
        BatteryInfoState(true, Battery())
    )

    /**
     * Starts as the same object as targetState and is replaced only at the end of
     * performAnimation.
     */
    private var currentState = targetState

    // stores current tint of the battery icon tint
    private var rightTint: Int = Color.WHITE
    /**
     * Both tints change only through the animateBattery callbacks and are read by
     * animateBatteryColor, so a color animation starts from the tint the icon last reached.
     */
    private var leftTint: Int = Color.WHITE

    /**
     * Left is animated before right, and each side gets both target and current state so the util
     * can animate between them.
     */
    suspend fun animateBatteriesIntoView() {

        binding.batteryDetailsLeft.run {
            BatteryAnimationUtil.instance.animateBattery(
                batteryDetailsIcon,
                targetState.leftShoeBatteryInfoState,
                currentState.leftShoeBatteryInfoState
            ) { color ->
                this@BatteryEventAnimator.leftTint = color
            }
        }

        binding.batteryDetailsRight.run {
            BatteryAnimationUtil.instance.animateBattery(
                batteryDetailsIcon,
                targetState.rightShoeBatteryInfoState,
                currentState.rightShoeBatteryInfoState
            ) { color ->
                this@BatteryEventAnimator.rightTint = color
            }
        }
    }

    suspend fun animateBatteryColor() {
        binding.batteryDetailsLeft.run {
            BatteryAnimationUtil.instance.animateCurrentChargingState(
                batteryDetailsIcon,
                targetState.leftShoeBatteryInfoState,
                leftTint
            )
        }

        binding.batteryDetailsRight.run {
            BatteryAnimationUtil.instance.animateCurrentChargingState(
                batteryDetailsIcon,
                targetState.rightShoeBatteryInfoState,
                rightTint
            )
        }
    }

    /**
     * Waits 600 ms, recolors the icons and bolts, then runs the background fade forward over 200
     * ms.
     */
    private suspend fun animateInCharging() {
        insertChargingPad()
        binding.linearLayout.run {
            (background as TransitionDrawable).startTransition(200)
        }
    }

    /**
     * Reverses the 200 ms background fade, which expects the forward transition to have run
     * earlier.
     */
    private suspend fun animateOutCharging() {
        updateBoltTints()

        binding.linearLayout.run {
            (background as TransitionDrawable).reverseTransition(200)
        }
    }

    private fun updateBoltTints() {
        val  leftBolt = binding.batteryDetailsLeft.batteryDetailsBolt
        val  rightBolt = binding.batteryDetailsRight.batteryDetailsBolt

        // When neither shoe charges, both bolts are hidden; otherwise a charging shoe gets a full
        // white bolt and the other a black bolt at 0.2 alpha.
        if (!targetState.rightShoeBatteryInfoState.battery.state.isCharging &&
            !targetState.leftShoeBatteryInfoState.battery.state.isCharging) {
            leftBolt.alpha = 0f
            rightBolt.alpha = 0f
        } else {
            if (targetState.leftShoeBatteryInfoState.battery.state.isCharging) {
                leftBolt.alpha = 1f
                leftBolt.imageTintList = ColorStateList.valueOf(Color.WHITE)
            } else {
                leftBolt.imageTintList = ColorStateList.valueOf(Color.BLACK)
                leftBolt.alpha = 0.2f
            }
            if (targetState.rightShoeBatteryInfoState.battery.state.isCharging) {
                rightBolt.imageTintList = ColorStateList.valueOf(Color.WHITE)
                rightBolt.alpha = 1f
            } else {
                rightBolt.imageTintList = ColorStateList.valueOf(Color.BLACK)
                rightBolt.alpha = 0.2f
            }
        }
    }

    suspend fun displayInitialChargingView() {
        val transitionDuration = 200L
        // For example, right charging and left not gives true, so the background fades in and both
        // bolts are shown.
        var chargingStatus = isTargetCharging()
        if (chargingStatus) {
            binding.linearLayout.run {
                (background as TransitionDrawable).startTransition(200)
            }
        }

        setPercentText(
            binding.batteryDetailsRight.batteryDetailsPercent,
            targetState.rightShoeBatteryInfoState
        )
        setPercentText(
            binding.batteryDetailsLeft.batteryDetailsPercent,
            targetState.leftShoeBatteryInfoState
        )

        // Bolt visibility is set only when charging; otherwise it is left as it was.
        if (chargingStatus) {
            binding.batteryDetailsLeft.batteryDetailsBolt.visibility = View.VISIBLE
            binding.batteryDetailsRight.batteryDetailsBolt.visibility = View.VISIBLE
            updateBoltTints()
        }

        // delay before animating the batteries into view
        withContext(Dispatchers.Default) {
            // Waits 220 ms, the 200 ms fade plus 20, before the icons animate in.
            delay(transitionDuration + 20)
        }

        animateBatteriesIntoView()
    }

    private suspend fun insertChargingPad() {
        // wait before animating the battery icons
        withContext(Dispatchers.Default) { delay(600) }
        animateBatteryColor()
        updateBoltTints()
    }

    private fun isTargetCharging(): Boolean =
        targetState.rightShoeBatteryInfoState.battery.state.isCharging ||
                targetState.leftShoeBatteryInfoState.battery.state.isCharging

    /**
     * Each flag below is computed from currentState before it is replaced on the last line.
     */
    suspend fun performAnimation(states: BatteryInfoStates) {
        targetState = BatteryInfoStates(
            states.leftShoeBatteryInfoState,
            states.rightShoeBatteryInfoState
        )

        val currentStateEqualsTargetState = targetState == currentState
        val chargingIn = (!isCurrentCharging()) && isTargetCharging()
        // True when one shoe was charging and the other shoe now charges, for example current
        // right charging and target left charging, so the pad stays lit.
        val switchingChargingPadSoChargingMaintained =
            (isCurrentCharging()) && (
                (currentState.rightShoeBatteryInfoState.battery.state.isCharging && targetState.leftShoeBatteryInfoState.battery.state.isCharging) ||
                        (currentState.leftShoeBatteryInfoState.battery.state.isCharging && targetState.rightShoeBatteryInfoState.battery.state.isCharging)
                )
        val chargingOut = (isCurrentCharging() && !isTargetCharging())

        val currentStateDiffFromTarget: Boolean = currentState != targetState

        // set percent text
        setPercentText(
            binding.batteryDetailsRight.batteryDetailsPercent,
            targetState.rightShoeBatteryInfoState
        )
        setPercentText(
            binding.batteryDetailsLeft.batteryDetailsPercent,
            targetState.leftShoeBatteryInfoState
        )

        // On the first call the transition flags are ignored; the initial view is shown and the
        // target becomes the current state.
        if (!initialized) {
            displayInitialChargingView()
            initialized = true
            currentState = targetState
            return
        }

        if (currentStateEqualsTargetState) return

        // Past the early return the states always differ, so the icons animate on every real
        // change.
        if (currentStateDiffFromTarget) {
            animateBatteriesIntoView()
        }

        // In this case chargingIn and chargingOut are both false, so only bolts and colors change.
        if (switchingChargingPadSoChargingMaintained) {
            // no need to animate charging pad in and out
            // just switch the bolt tints and the battery colors
            updateBoltTints()
            animateBatteryColor()
        }

        // chargingIn and chargingOut never hold together, so the background fades at most once per
        // call.
        if (chargingIn) {
            animateInCharging()
        }

        if (chargingOut) {
            animateOutCharging()
        }

        // Stored so the next call compares against what is now shown.
        currentState = targetState
    }

    /**
     * A percent of 45 on the right shoe gives "R 45%"; zero or below clears the text.
     */
    private fun setPercentText(view: TextView, batteryInfoState: BatteryInfoState) {
        val shoe = if (batteryInfoState.isRightShoe) "R" else "L"
        view.text = if (batteryInfoState.battery.percent > 0)
            "$shoe ${batteryInfoState.battery.percent}%"
        else null

    }

    /**
     * True if either shoe in the applied state is charging.
     */
    private fun isCurrentCharging(): Boolean =
        currentState.rightShoeBatteryInfoState.battery.state.isCharging ||
                currentState.leftShoeBatteryInfoState.battery.state.isCharging


}
