/*
 * Drives one shoe's on-screen lacing controller. It sizes and places the shoe image, builds a
 * column of 21 tightness indicators, and reacts to movements reported by a LacingController by
 * sending move or tighten requests and animating the indicators. Setup runs as setupLayout, then
 * updateIndicatorLayout, which fills percents, rebuilds the indicators and hands the shoe view and
 * percents to the controller; animateIn can also slide the shoe in from offscreen. After that,
 * every reported movement enters reporter, which recomputes itemDuration and dispatches to one
 * action handler. Most handlers launch a main-thread coroutine that locks the UI, animates, waits
 * fixed delays and then unlocks, with percents, itemDuration, uiState and the shoe view's tag as
 * the state they share.
 */
package com.jalsalix.adapt.ui.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.dpToPx
import com.jalsalix.adapt.ui.AbortLacingControllerAction
import com.jalsalix.adapt.ui.IncrementalLacingControllerAction
import com.jalsalix.adapt.ui.LacingController
import com.jalsalix.adapt.ui.LacingControllerAction
import com.jalsalix.adapt.ui.RatchetLacingControllerAction
import com.jalsalix.adapt.ui.ShoeLocationReporter
import com.jalsalix.adapt.ui.StartLacingControllerAction
import com.jalsalix.adapt.ui.SwipingLacingControllerAction
import com.jalsalix.adapt.ui.UserCompletedLacingAction
import com.jalsalix.adapt.ui.base.MoveToRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.TightenRequest
import com.jalsalix.adapt.ui.findClosestTo
import com.jalsalix.adapt.ui.ktx.vibrate
import com.jalsalix.innovation.android.bigfoot.ble.IDeviceCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.absoluteValue

/**
 * Base for the left and right helpers. The right side is detected both by the shoeRequest value
 * and by a type check against RightPelsaLiaUiHelper. The lacingPosition callback receives each
 * reported lacing position and each enable or disable of quick lacing. performControllerRequests
 * carries move and tighten requests for the shoe named by shoeRequest.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class PelsaLiaUiHelper(
    private val performControllerRequests: PerformControllerRequests,
    private val shoeRequest: RequestType,
    private val shoeCombinedController: ConstraintLayout, // Both left and right shoes are split with the controllers containing the indicators
    var uiState: UiState,
    private val showIndicators: Boolean,
    pelsaLiaDrawable: Int,
    private val lacingPosition: (LacingPosition, QuickLacingAction) -> Unit,
) {

    companion object {
        /**
         * Indicator widths in dp, converted to pixels further down; the current indicator is drawn
         * wider than the others.
         */
        private const val INDICATOR_WIDTH = 10
        private const val INDICATOR_WIDTH_CURRENT = 16
    }

    private val TAG = PelsaLiaUiHelper::class.java.simpleName

    private val context = shoeCombinedController.context
    /**
     * Starting time per indicator step in ms. It is used for tint and flash timing until reporter
     * recomputes it from the top percent.
     */
    private var itemDuration: Long = 200
    /**
     * 21 indicators give 5 percent steps, which matches the labels 100 - index * 5 written in
     * updateIndicatorLayout (index 0 gives 100, index 20 gives 0).
     */
    private val indicatorCount = 21
    /**
     * Fixed at construction from shoeRequest. It picks the container, the indicator layout and the
     * controller's shoe type.
     */
    private val isRightFoot = shoeRequest == RequestType.RIGHT_SHOE
    private val activeIndicator = ContextCompat.getColor(context, R.color.indicator_active)
    private val inactiveIndicator = ContextCompat.getColor(context, R.color.indicator_inactive)
    private val lacedColor = ContextCompat.getColor(context, R.color.lacing_controller_lace_engaged)
    /**
     * Lazy, so the lookup happens on first use, after the combined layout is inflated. The cast
     * throws if the found view is not a LinearLayout.
     */
    private val controllerContainer: LinearLayout by lazy {
        if (isRightFoot)
            shoeCombinedController.findViewById<View>(R.id.right_shoe_controller_container) as LinearLayout
        else
            shoeCombinedController.findViewById<View>(R.id.left_shoe_controller_container) as LinearLayout
    }
    /**
     * Height in pixels of the fixed spacers placed above and below the indicator column.
     */
    private val overScrollingMargin by lazy {
        controllerContainer.context.dpToPx(50)
    }
    private val pelsaLia: ImageView by lazy {
        controllerContainer.findViewById(R.id.shoe_controller)
    }
    private val indicators: LinearLayout by lazy {
        controllerContainer.findViewById(R.id.shoe_controller_indicators)
    }
    private val space: Space by lazy {
        controllerContainer.findViewById(R.id.shoe_controller_space)
    }
    /**
     * Built on first access with reporter as its callback, so every movement it reports comes back
     * through reporter on this helper.
     */
    private val lacingController: LacingController by lazy {
        LacingController(
            shoeType = if (isRightFoot) LacingController.ShoeType.RIGHT else LacingController.ShoeType.LEFT,
            reporter = ::reporter
        )
    }

    private val shakeAnimation = AnimatorSet()

    private val notSelectedWidth = context.dpToPx(INDICATOR_WIDTH)
    private val selectedWidth = context.dpToPx(INDICATOR_WIDTH_CURRENT)
    /**
     * Tightness value for each indicator index, lowest at index 0. It stays empty until
     * setupLayout or updateIndicatorLayout fills it, so the handlers that index into it depend on
     * one of those having run first.
     */
    private var percents = floatArrayOf()
    /**
     * Resting x translation of the shoe. setupLayout sets it and animateIn uses it as the target.
     */
    private var pelsaLiaXOrigin = 0f

    /**
     * Simply ensures that when tightening/loosening via the center of the shoe it should try to get you to move
     * in that direction
     */
    init {
        // Extra touch area above the container (80 dp) and below it (140 dp) in which taps still
        // count.
        val margin = context.dpToPx(80)
        val longMargin = context.dpToPx(140)
        pelsaLia.setImageResource(pelsaLiaDrawable)
        // A tap above the shoe asks the controller to quick-lace with incremental tightening, and
        // a tap below asks with it off. A tap level with the shoe, or outside the enlarged area,
        // triggers nothing here.
        controllerContainer.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val rect = android.graphics.Rect()
                val yPosition = event.rawY

                // The hit rect is in the parent's coordinates, so the container-local event.x and
                // event.y get rect.left and rect.top added before the contains check.
                controllerContainer.getHitRect(rect)
                val outerRect = Rect(
                    rect.left,
                    rect.top - margin,
                    rect.right,
                    rect.bottom + longMargin
                )

                // When I touched a region within the shoe controller
                if (outerRect.contains((event.x + rect.left).toInt(), (event.y + rect.top).toInt())) {
                    // Top edge of the shoe in window coordinates. Together with its measured
                    // height, this splits the touch area into above, on and below the shoe.
                    val pelsaLiaDimension: IntArray = IntArray(2).apply {
                        pelsaLia.getLocationInWindow(this)
                    }
                    val cutOffHeight = pelsaLiaDimension[1]

                    // MotionEvent happened above the shoe controller.
                    if (yPosition < cutOffHeight) {
                        lacingController.quickLace(incrementalTightening = true)
                    }
                    // MotionEvent happened below the shoe controller.
                    else if (yPosition > cutOffHeight + pelsaLia.measuredHeight) {
                        lacingController.quickLace(incrementalTightening = false)
                    }
                }
                // Returning false leaves the event unconsumed, so other touch handling still
                // receives it.
                return false
            }
        })
    }

    /**
     * Locks the UI while running [block] and unlocks it afterwards.
     */
    private fun lockUi(block: () -> Unit) {
        // If block throws, unlockUi is never reached and the lock stays in place.
        lockUi()
        block.invoke()
        unlockUi()
    }

    /**
     * Calculate the size of the indicators and shoe controller.
     */
    fun setupLayout(offscreen: Boolean = false) {
        // Decided by subclass here, rather than by the shoeRequest-based field.
        val isRightFoot = this is RightPelsaLiaUiHelper
        // Uses 101 as the maximum until updateIndicatorLayout recomputes percents from the
        // device's reported maximum.
        percents = indicatorCount.generateSignificantPercent(101)
        updateViewLayout()

        // The shoe is two thirds of the container width with a fixed aspect ratio. For example, a
        // 300 px container gives a shoe 200 px wide and 270 px tall (1.3537 × 200 = 270.7,
        // truncated).
        val newWidth = controllerContainer.measuredWidth * 0.6666666666666666
        val newHeight = (1.353678571428571 * newWidth).toInt()
        // Sign of the horizontal offset: the right shoe shifts left (negative) and the left shoe
        // shifts right.
        val xTranslationValue = if (isRightFoot) -1 else 1

        pelsaLia.layoutParams = LinearLayout.LayoutParams(newWidth.toInt(), newHeight)
        // 17 percent of the shoe width. For the 200 px shoe above, that is 34 px for the left shoe
        // and -34 px for the right.
        pelsaLiaXOrigin = (0.17f * newWidth * xTranslationValue).toFloat()
        // Offscreen starts the shoe a full width away so that animateIn can slide it back to
        // pelsaLiaXOrigin.
        pelsaLia.translationX =
            if (offscreen) (if (isRightFoot) -newWidth else newWidth).toFloat() else pelsaLiaXOrigin
        // The shoe's y is the vertical center of the parent's padded area minus half the shoe's
        // height.
        pelsaLia.y =
            (pelsaLia.parent as View).paddingTop.toFloat() + ((pelsaLia.parent as View).height.toFloat() - (pelsaLia.parent as View).paddingTop - (pelsaLia.parent as View).paddingBottom) / 2 - newHeight / 2
    }

    /**
     * UI Deltas for the left and right shoe that needs to be updated
     * in regards to its layout.
     */
    private fun updateViewLayout() {
        // Right shoe only: this puts the space first and the indicators last, with END gravity, so
        // the column sits on the other side. Because each view is removed before it is added, the
        // order stays the same however often this runs, and both setupLayout and
        // updateIndicatorLayout call it.
        if (this is RightPelsaLiaUiHelper) {
            controllerContainer.removeView(indicators)
            controllerContainer.removeView(space)
            controllerContainer.addView(space)
            controllerContainer.addView(indicators)
            indicators.gravity = Gravity.END
        }
    }

    /**
     * Calculates the position of the indicators based on the connected ble device. Left and Right
     * follow the same rules.
     */
    fun updateIndicatorLayout(deviceCache: IDeviceCache) {
        // A tightness outside 0..100 is treated as 0.
        val currentTightness =
            if (deviceCache.lastKnownTightness <= 100 && deviceCache.lastKnownTightness >= 0) deviceCache.lastKnownTightness else 0

        // A maximum of 101 is only logged and leaves the lock state alone. Any other value
        // unlocks, which itself does nothing while uiState is DISABLE.
        if (deviceCache.maxTightness != 101) unlockUi()
        else NikeLogger.log("PelsaLiaUiHelper", "At Impossible Maximum, $deviceCache")

        // Example: maxTightness 100 gives 0, 5, 10 … 100 across the 21 indices.
        percents =
            indicatorCount.generateSignificantPercent(deviceCache.maxTightness)
        // Rebuilt from scratch so that repeated calls never stack up indicators. The resulting
        // child order is top spacer, 21 indicator rows, bottom spacer.
        indicators.removeAllViews()
        // The weight sum equals the indicator count, so each weighted row gets an equal share of
        // the height left after the two fixed-height spacers.
        indicators.weightSum = indicatorCount.toFloat()
        indicators.addView(
            Space(ContextThemeWrapper(indicators.context, R.style.ControllerIndicatorSpacer)),
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                overScrollingMargin
            )
        )

        for (index in percents.indices) {
            val layoutId =
                if (isRightFoot) R.layout.right_shoe_indicator else R.layout.left_shoe_indicator
            val indicatorView = View.inflate(indicators.context, layoutId, null)
            indicatorView.findViewById<View>(R.id.view_indicator).apply {
                setBackgroundColor(inactiveIndicator)
                visibility = View.VISIBLE
            }

            val textView = indicatorView.findViewById<TextView>(R.id.view_indicator_percent)
            // The first row is labelled 100 and the last row 0. The handlers below give the first
            // row the highest index and count down, so labels and indices line up when the maximum
            // is 100.
            val calcPercent = 100 - (index * 5)
            textView.text = calcPercent.toString()
            // Labels stay hidden except on the current indicator, which the handlers make visible.
            textView.visibility = View.GONE

            indicators.addView(
                indicatorView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    1.0f
                )
            )
        }

        indicators.addView(
            Space(ContextThemeWrapper(indicators.context, R.style.ControllerIndicatorSpacer)),
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                overScrollingMargin
            )
        )

        // Reapplies the lock and tint for the current uiState on the rebuilt views. It then gives
        // the controller the shoe and the new percents and moves to the device's tightness.
        updateUiState()
        updateViewLayout()
        lacingController.setup(pelsaLia, percents)
        laceTo(currentTightness)
    }

    /**
     * Tell the left or right foot to move to a certain indicator based on the request.
     */
    @UiThread
    fun laceTo(percent: Int) {
        // Runs later on the main thread, about 10 ms after launch, not inside this call.
        GlobalScope.launch(Dispatchers.Main) {
            delay(10)

            /* Since 0 is a part of the list, and we don't use 0 to be in between the lacing position.
               if the current percent is positive and the closest index is 0, we will shift
               the value +1 to show that it is no longer at the 0 but one tick up. */
            val closestValue = percents.findClosestTo(percent).let {
                // Example with 5 percent steps: percent 2 is closest to index 0, so it becomes
                // index 1; percent 0 stays at index 0.
                if (percent > 0 && it == 0) it + 1 else it
            }

            lacingController.laceToPosition(index = closestValue, simulate = true)
        }
    }

    /**
     * Engaged look: laced tint at full opacity, applied whenever the state is not DISABLE.
     */
    private fun setPelsaLiaEngagedColor() {
        val color = R.color.lacing_controller_lace_engaged
        pelsaLia.setTintFromColorRes(color)
        pelsaLia.alpha = 1f
    }

    /**
     * Disabled look: default tint dimmed to 13 percent opacity.
     */
    private fun setPelsaLiaDefaultColor() {
        val color = R.color.lacing_controller_default
        pelsaLia.setTintFromColorRes(color)
        pelsaLia.alpha = 0.13f
    }

    /**
     * Invoked by the [LacingController] for every reported movement. It vibrates when the
     * current index changed and dispatches to the matching action based on the [LacingControllerAction].
     */
    private fun reporter(reporter: ShoeLocationReporter) {
        val lacing = reporter.lacingControllerAction
        // Per-step animation time taken from the top percent. For example, a top value of 100 over
        // 21 indicators gives 8700 / 21 = 414 ms. The value persists, and later tint and flash
        // animations reuse it.
        itemDuration = ((percents.last() * 87).toLong() / percents.size).absoluteValue
        // Vibrates only when the index changed and the reporter allows it. The length grows with
        // the index: index 10 passes 5 + 50 = 55.
        if (!reporter.preventVibrate && reporter.currentIndex != reporter.previousIndex) {
            val vibrationFactor = 5L
            context.vibrate(vibrationFactor + (vibrationFactor * reporter.currentIndex))
        }

        // At most one handler runs per report; unlisted action types are ignored.
        when (lacing) {
            is StartLacingControllerAction -> startLacingAction(reporter)
            is RatchetLacingControllerAction -> ratchetAction(reporter)
            is AbortLacingControllerAction -> abortAction(reporter)
            is IncrementalLacingControllerAction -> incrementalAction(reporter)
            is UserCompletedLacingAction -> completeAction(reporter)
            is SwipingLacingControllerAction -> swipeAction(reporter)
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Swiping will only change the indicator background and the active indicator.
     */
    private fun swipeAction(reporter: ShoeLocationReporter) {
        // Spacers are filtered out, leaving only the indicator rows in top-to-bottom order.
        val indicatorChildren = (0 until indicators.childCount)
            .map { indicators.getChildAt(it) }
            .filter { it !is Space }
        // The first row gets the highest index and the count drops by one per row. With one row or
        // none the step becomes +1, so a single row still gets index 0.
        var count: Int = indicatorChildren.size - 1
        val increment: Int = if (count <= 0) 1 else -1
        indicatorChildren.forEach { rowChild ->
            val indicatorView = rowChild.findViewById<View>(R.id.view_indicator)
            val indicatorPercent = rowChild.findViewById<TextView>(R.id.view_indicator_percent)

            when {
                // The current row is highlighted, widened and labelled. The previous row is
                // animated with contraction and narrowed again, and every other row is reset to
                // inactive at once.
                count == reporter.currentIndex -> {
                    indicatorView
                        .animateBackground(
                            from = inactiveIndicator,
                            to = activeIndicator,
                            startDelay = 0,
                            itemDuration = 0
                        )
                    indicatorView.layoutParams.width = selectedWidth
                    indicatorPercent.visibility = View.VISIBLE
                }

                count == reporter.previousIndex -> {
                    indicatorView
                        .animateBackground(
                            from = inactiveIndicator,
                            to = activeIndicator,
                            startDelay = 0,
                            itemDuration = 0,
                            withPreviousContraction = true
                        )
                    indicatorView.layoutParams.width = notSelectedWidth
                    indicatorPercent.visibility = View.GONE
                }

                else -> indicatorView.setBackgroundColor(inactiveIndicator)
            }
            count += increment
        }
    }

    private fun completeAction(reporter: ShoeLocationReporter) {
        // The movement counts as upward when the finishing index is above the starting index.
        moveCursorToLace(reporter, reporter.currentIndex > reporter.startingIndex)
    }

    /**
     * Moves the shoe to the current index and flashes the indicators between the starting and the
     * current index. [lacingUp] is true when the current index lies above the starting index.
     */
    private fun moveCursorToLace(reporter: ShoeLocationReporter, lacingUp: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            // Unless the reporter suppresses the move, this sends a move to the current index's
            // percent and uses itemDuration as the step time. Otherwise no request is sent and
            // steps take 100 ms.
            val animationDuration = if (!reporter.preventMoveTo) {
                performControllerRequests.request(
                    shoeRequest,
                    MoveToRequest(percents[reporter.currentIndex].toInt())
                )

                itemDuration
            } else 100L

            animatePelsaLiaTint()
            // The tag is set even when uiState is DISABLE, a case where lockUi below changes
            // nothing.
            pelsaLia.tag = LockState.LOCK
            lockUi()
            updateLacingPosition(reporter.currentIndex)

            delay(10)

            // Fade out the indicators when they are not always shown
            if (!showIndicators) indicators.cascadeFadeOfChildren(false, reporter.currentIndex, 200)

            // Defines when the fps will flash
            delay(220)

            // Flashing and the long wait happen only when a move was requested; otherwise unlock
            // follows the 220 ms pause.
            if (!reporter.preventMoveTo) {
                val indicatorChildren = (0 until indicators.childCount)
                    .map { indicators.getChildAt(it) }
                    .filter { it !is Space }
                var count: Int = indicatorChildren.size - 1
                val increment: Int = if (count <= 0) 1 else -1
                indicatorChildren.forEach { childView ->
                    // Animate indicators once it reaches its destination and only when it satisfies range between active and destination index.
                    val flashView =
                        if (lacingUp && count in reporter.startingIndex..reporter.currentIndex)
                            childView
                        else if (!lacingUp && count in reporter.currentIndex..reporter.startingIndex)
                            childView
                        else null

                    // Flash indicator only when set to pebbles and when active !== destination
                    if (flashView != null && !showIndicators && reporter.currentIndex != reporter.startingIndex) {
                        // Each row waits one step for every row it lies from the start, so the
                        // flashes run in sequence toward the finish. For example, 414 ms steps
                        // starting at index 5 give delays 0, 414 and 828 ms for rows 5, 6 and 7.
                        simpleFlash(
                            targetView = flashView,
                            itemDuration = animationDuration,
                            startDelay = animationDuration * (reporter.startingIndex - count).absoluteValue
                            // To provide flashing animation for the leading indicator as it descends one at a time
                        )
                    }

                    count += increment
                }

                // Delay for disabling the controller in FPS
                delay(animationDuration * (reporter.currentIndex - reporter.startingIndex).absoluteValue + animationDuration)
            }

            // Reached after every flash has had time to finish. For example, start 5, current 8
            // and 414 ms steps wait 3 × 414 + 414 = 1656 ms before this point.
            unlockUi()
        }
    }

    private fun incrementalAction(reporter: ShoeLocationReporter) {
        GlobalScope.launch(Dispatchers.Main) {
            // The move is requested first; the new position is then reported and the UI locked
            // while the rows are updated, as in swipeAction.
            performControllerRequests.request(
                shoeRequest,
                MoveToRequest(percents[reporter.currentIndex].toInt())
            )

            updateLacingPosition(reporter.currentIndex)

            lockUi()

            val listChildren = (0 until indicators.childCount)
                .map { indicators.getChildAt(it) }
                .filter { it !is Space }
            var count: Int = listChildren.size - 1
            val increment: Int = if (count <= 0) 1 else -1
            listChildren.forEach { rowChild ->
                val indicatorView = rowChild.findViewById<View>(R.id.view_indicator)
                val indicatorPercent = rowChild.findViewById<TextView>(R.id.view_indicator_percent)

                when {
                    count == reporter.currentIndex -> {
                        indicatorView
                            .animateBackground(
                                from = inactiveIndicator,
                                to = activeIndicator,
                                startDelay = 0,
                                itemDuration = 0
                            )
                        indicatorView.layoutParams.width = selectedWidth
                        indicatorPercent.visibility = View.VISIBLE
                    }

                    count == reporter.previousIndex -> {
                        indicatorView
                            .animateBackground(
                                from = inactiveIndicator,
                                to = activeIndicator,
                                startDelay = 0,
                                itemDuration = 0,
                                withPreviousContraction = true
                            )
                        indicatorView.layoutParams.width = notSelectedWidth
                        indicatorPercent.visibility = View.GONE
                    }

                    else -> indicatorView.setBackgroundColor(inactiveIndicator)
                }

                count += increment
            }

            // The shoe is tinted only when leaving index 0 upward and the controller is not
            // disabled.
            if (reporter.previousIndex == 0 && reporter.currentIndex > 0) {
                if (uiState != UiState.DISABLE)
                    animatePelsaLiaTint()
            }

            // Rows stay visible for one step and then fade if indicators are hidden. The UI
            // unlocks two steps after that: about 1242 ms at 414 ms steps.
            delay(itemDuration)

            // Cascade fade out
            if (!showIndicators) indicators.cascadeFadeOfChildren(false, reporter.currentIndex, itemDuration)

            delay(itemDuration * 2)

            unlockUi()
        }
    }

    /**
     * In charge of animating to and from the engaged and disengaged states of the shoe controller.
     */
    private fun animatePelsaLiaTint() {
        // When disabled, the target equals the current tint, so no animation starts. Otherwise it
        // animates to the laced colour only if that differs from the current tint.
        val currentBackground = pelsaLia.getCurrentTint()
        val updatedBackground = if (uiState != UiState.DISABLE) lacedColor else currentBackground

        if (currentBackground != updatedBackground)
            pelsaLia.animateTint(itemDuration, currentBackground, updatedBackground)
    }

    private fun abortAction(reporter: ShoeLocationReporter) {
        // Direction is taken from the starting and current indices. The step time comes from the
        // action itself, not from itemDuration.
        val isTightened = reporter.startingIndex < reporter.currentIndex
        val animationDuration = reporter.lacingControllerAction.animationDuration
        GlobalScope.launch(Dispatchers.Main) {
            lockUi()
            val listChildren = (0 until indicators.childCount)
                .map { indicators.getChildAt(it) }
                .filter { it !is Space }
            val init: Int = listChildren.size - 1
            val decrement: Int = if (init <= 0) 1 else -1
            var count = init
            listChildren.forEach { rowChild ->
                val indicatorView = rowChild.findViewById<View>(R.id.view_indicator)
                val indicatorPercent = rowChild.findViewById<TextView>(R.id.view_indicator_percent)
                // Before any animation, only the starting row is shown wide and labelled.
                val progress = if (reporter.startingIndex == count) selectedWidth else notSelectedWidth

                indicatorView.layoutParams.width = progress
                indicatorPercent.visibility =
                    if (reporter.startingIndex == count) View.VISIBLE else View.GONE

                // Rows farther from the current index start later, so the animation travels from
                // the current index back toward the start. For example, 100 ms steps with current
                // 8 and start 5 give delays 0, 100, 200 and 300 ms for rows 8, 7, 6 and 5.
                val calculatedDelay =
                    if (reporter.currentIndex != count)
                        animationDuration * (reporter.currentIndex - count).absoluteValue
                    else 0L

                // Only rows between the start and the current index, in the direction of travel,
                // are animated.
                if (isTightened && count in reporter.startingIndex..reporter.currentIndex)
                    animateBasedOnCurrentIndex(
                        reporter,
                        count,
                        indicatorView,
                        calculatedDelay,
                        animationDuration
                    )

                if (!isTightened && count in reporter.currentIndex..reporter.startingIndex)
                    animateBasedOnCurrentIndex(
                        reporter,
                        count,
                        indicatorView,
                        calculatedDelay,
                        animationDuration
                    )

                count += decrement
            }

            // Wait until the abort animation has finished
            delay(
                animationDuration * (reporter.startingIndex - reporter.currentIndex).absoluteValue
                        + animationDuration
            )

            // After the wait, rows fade around the starting index when indicators are hidden. The
            // starting index, not the aborted target, is then reported as the lacing position
            // before unlocking.
            if (!showIndicators) indicators.cascadeFadeOfChildren(false, reporter.startingIndex)

            updateLacingPosition(reporter.startingIndex)

            unlockUi()
        }
    }

    /**
     * Animate the indicator based on the current index. The current index should
     * always expand and the achieving index of the request should always contract.
     */
    private fun animateBasedOnCurrentIndex(
        reporter: ShoeLocationReporter,
        count: Int,
        indicatorView: View,
        calculatedDelay: Long,
        animationDuration: Long
    ) {
        // The current row animates its width forward. Every other row in range animates with
        // contraction, except the starting row.
        if (reporter.currentIndex == count)
            indicatorView
                .animateBackground(
                    from = inactiveIndicator,
                    to = activeIndicator,
                    startDelay = calculatedDelay,
                    itemDuration = animationDuration,
                    animateWidthForward = true
                )
        else {
            indicatorView
                .animateBackground(
                    from = inactiveIndicator,
                    to = activeIndicator,
                    startDelay = calculatedDelay,
                    itemDuration = animationDuration,
                    withPreviousContraction = count != reporter.startingIndex
                )
        }
    }

    /**
     * Sends a tighten request and bounces the indicator of the current index.
     */
    private fun ratchetAction(reporter: ShoeLocationReporter) {
        GlobalScope.launch(Dispatchers.Main) {
            // The tighten request goes out before locking. The two 150 ms scale halves fit inside
            // the 300 ms wait that follows.
            performControllerRequests.request(shoeRequest, TightenRequest)
            lockUi()
            context.vibrate(50L)

            val indicatorChildren = (0 until indicators.childCount)
                .map { indicators.getChildAt(it) }
                .filter { it !is Space }
            var count: Int = indicatorChildren.size - 1
            val increment: Int = if (count <= 0) 1 else -1

            indicatorChildren.forEach { rowChild ->
                if (count == reporter.currentIndex) {
                    val indicator = rowChild.findViewById<View>(R.id.view_indicator)
                    val height = indicator.measuredHeight.toFloat()
                    // x stays at 1, y grows from 1 to 5, pivoting at the bottom edge, so the row
                    // stretches upward.
                    val firstAnimation =
                        ScaleAnimation(1f, 1f, 1f, 5f, 0f, height)
                    firstAnimation.duration = 150

                    val finalTransform = object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {}
                        override fun onAnimationRepeat(p0: Animation?) {}

                        override fun onAnimationEnd(p0: Animation?) {
                            // The second half scales y back from 5 to 1 around the same bottom
                            // pivot, reading the height again at that moment.
                            val secondAnimation =
                                ScaleAnimation(1f, 1f, 5f, 1f, 0f, indicator.measuredHeight.toFloat())
                            secondAnimation.duration = 150
                            secondAnimation.setAnimationListener(null)
                            secondAnimation.interpolator = AccelerateDecelerateInterpolator()
                            secondAnimation.start()
                            indicator.startAnimation(secondAnimation)
                        }
                    }

                    firstAnimation.setAnimationListener(finalTransform)
                    firstAnimation.interpolator = AccelerateDecelerateInterpolator()

                    indicator.startAnimation(firstAnimation)
                }

                count += increment
            }

            delay(300)

            if (!showIndicators) indicators.cascadeFadeOfChildren(false, reporter.currentIndex, 100)

            updateLacingPosition(reporter.currentIndex)
            // Short pause after reporting the position, before unlocking.
            delay(110)
            unlockUi()
        }
    }

    private fun startLacingAction(reporter: ShoeLocationReporter) {
        // A fade-in is needed only when indicators are hidden by default.
        if (!showIndicators) {
            // Cascade fade-in
            indicators.cascadeFadeOfChildren(true, reporter.startingIndex)
        }
    }

    private fun unlockUi() {
        // Does nothing while disabled, so a finishing animation cannot re-enable a disabled
        // controller.
        if (uiState != UiState.DISABLE) {
            pelsaLia.tag = LockState.UNLOCK
            lacingController.unlockMotionEventDuringLock()
            lacingPosition.invoke(LacingPosition.IGNORE, QuickLacingAction.ENABLE)
        }
    }

    /**
     * Marks the UI as lock, so that we prevent actions from happening while
     * the shoe and the lacing controller is moving to a certain position.
     */
    fun lockUi() {
        // We prevent the UI from getting re-enabled when disabled.
        if (uiState != UiState.DISABLE) {
            // The shoe view's tag records the lock. The host is told to disable quick lacing
            // without changing the reported position.
            pelsaLia.tag = LockState.LOCK
            lacingPosition.invoke(LacingPosition.IGNORE, QuickLacingAction.DISABLE)
        }
    }

    /**
     * Calculate the percentage of the indicator positioning based on the max tightness
     * that the shoe can reach and the total number of indicators.
     */
    private fun Int.generateSignificantPercent(maxTightness: Int): FloatArray {
        // The receiver is the indicator count. Index 0 is always 0, the last index is exactly
        // maxTightness, and the others are evenly spaced. With max 101 and 21 indicators, index 10
        // is 101 / 20 × 10 = 50.5. With a count of 1, the index-0 case wins and the only value is
        // 0.
        val significantPercents = FloatArray(this)
        for (index in significantPercents.indices) {
            significantPercents[index] = when (index) {
                0 -> index.toFloat()
                this - 1 -> maxTightness.toFloat()
                else -> {
                    val shoeTightnessPercent = (maxTightness / (this - 1.0)) * index
                    shoeTightnessPercent.toFloat()
                }
            }
        }
        return significantPercents
    }

    /**
     * Positions the lacing controller to either tighten/loosen/ in between based
     * on the lacing controller position on the indicator
     */
    private fun updateLacingPosition(index: Int) {
        // Example with 21 percents: index 0 maps to MIN, 20 to MAX, and 1 to 19 to IN_BETWEEN.
        val position = when (index) {
            0 -> LacingPosition.MIN
            percents.size - 1 -> LacingPosition.MAX
            else -> LacingPosition.IN_BETWEEN
        }

        lacingPosition.invoke(position, QuickLacingAction.ENABLE)
    }

    /**
     * Each case reports the position first, then moves the controller. MIN_WITH_NO_FPS goes to
     * index 2 rather than 0.
     */
    fun moveLaceTo(lacingPosition: LacingPosition) {
        when (lacingPosition) {
            LacingPosition.MIN -> {
                updateLacingPosition(0)
                lacingController.laceToPosition(0)
            }

            LacingPosition.MIN_WITH_NO_FPS -> {
                updateLacingPosition(2)
                lacingController.laceToPosition(2)
            }

            LacingPosition.MAX -> {
                updateLacingPosition(percents.size - 1)
                lacingController.laceToPosition(percents.size - 1)
            }

            LacingPosition.RESET -> {
                // Only hides the shoe; the lock state and the reported position are unchanged.
                pelsaLia.alpha = 0f
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * After the view has been drawn we can now safely calculate the translation of the
     * shoe controller based on the width and height of the laid out view.
     */
    fun animateIn() {
        // Slides from wherever setupLayout left the shoe (a full width away when offscreen) to the
        // resting offset.
        val animator = pelsaLia.animateTranslateX(pelsaLiaXOrigin)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The controller is set up again once the slide ends, so it works from the shoe's
                // final position.
                lacingController.setup(pelsaLia, percents)
            }
        })
        animator.start()
    }

    /**
     * Updates the state of the controller; [UiState.DISABLE] prevents the controller and
     * all their components (indicators & shoe) from being touched.
     */
    fun setControllerState(newState: UiState) {
        // The stored state is what lockUi, unlockUi and the tint logic check from now on.
        uiState = newState
        updateUiState()
    }

    private fun updateUiState() {
        if (uiState == UiState.DISABLE) {
            // Set directly because lockUi does nothing once uiState is DISABLE.
            pelsaLia.tag = LockState.LOCK
            lockUi()
            setPelsaLiaDefaultColor()
        } else {
            // Unlocks before restoring the engaged tint and full opacity.
            unlockUi()
            setPelsaLiaEngagedColor()
        }
    }

    /**
     * Fades the indicators in or out.
     */
    fun fadeIndicators(fadeIn: Boolean = false) {
        indicators.simpleFade(fadeIn = fadeIn)
    }

    // region Cleanup
    fun onStop() {
        // Cancels the shake animator set and hides the shoe through the RESET case of moveLaceTo.
        shakeAnimation.cancel()
        moveLaceTo(LacingPosition.RESET)
    }
    // endregion
}
