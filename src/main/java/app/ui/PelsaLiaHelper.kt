/*
 * Drives one shoe's lacing view. shoe.isRight picks the side container, which supplies the shoe
 * image, the indicator column and a spacer. A lazily built LacingController steps the shoe through
 * ENGAGEMENT_THRESHOLDS. updateFromCache rebuilds the indicator column, sets tint and alpha from
 * uiState, attaches the controller and then calls laceTo, which moves the controller to the
 * matching step and refreshes the accessibility text. Lock changes and limit changes are reported
 * through stateCallback as a LacingLimit and EnabledState pair. layoutShoe sizes the shoe from the
 * container's measured width, so it must run after measurement.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.nordanor.util.animateViewColor
import app.nordanor.util.createColorAnimator
import app.nordanor.util.createTranslationXAnimator
import app.nordanor.util.fadeView
import app.device.firmware.PlaceholderFormatter
import app.logging.Logger3
import app.resources.train
import app.ui.EnabledState.DISABLE
import app.ui.EnabledState.ENABLE
import app.ui.LacingLimit.IGNORE
import app.ui.LacingLimit.IN_BETWEEN
import app.ui.LacingLimit.MAX
import app.ui.LacingLimit.MIN
import app.ui.binding.ShoePairBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.IDeviceCacheADK
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Base class for handling the UI and UX of a left or right shoe controller.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class PelsaLiaHelper(
    internal val deviceController: IDeviceController,
    internal val shoe: Shoe,
    internal val binding: ShoePairBinding,
    internal var shoeListener: ShoeListener?,
    // 1 is the locked state
    internal var uiState: Int,
    internal val interactive: Boolean,
    @DrawableRes imageResource: Int,
    private val stateCallback: (LacingLimit, EnabledState) -> Unit
) {

    internal val isRight = shoe.isRight
    var isReady = false
    var pendingTask: Runnable? = null
    /**
     * Duration in milliseconds of the tint animation started by animateTint.
     */
    internal var animationDuration: Long = 200
    /**
     * Assigning a new context also pushes it to the controller, which builds the lazy controller
     * if it does not exist yet.
     */
    var context: Context = binding.rootLayout.context
        set(value) {
            field = value
            controller.context = value
        }
    /**
     * These colors are resolved once at construction from the binding's context, so a later
     * context assignment does not refresh them.
     */
    internal val activeColor = ContextCompat.getColor(context, R.color.indicator_active)
    internal val inactiveColor = ContextCompat.getColor(context, R.color.indicator_inactive)
    private val engagedColor = ContextCompat.getColor(context, R.color.lacing_controller_lace_engaged)

    private val spacerHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.adapt_lacer_indicator_spacer_height)
    }

    /**
     * Holds the last percent passed to laceTo and is null until then; updateContentDescription
     * leaves out the tightness sentence while it is null.
     */
    private var tightnessPercent: Int? = null

    private val side by lazy { if (isRight) binding.rightControllerContainer else binding.leftControllerContainer }
    /**
     * The explicit JVM getter name stops this property clashing with getContainer() below, and the
     * same holds for shoeView and controller. The internal indicators property gets a mangled JVM
     * name, so it needs none.
     */
    @get:JvmName("containerLazy")
    private val container: LinearLayout by lazy { side.parent }
    @get:JvmName("shoeViewLazy")
    private val shoeView: ImageView by lazy { side.pelsaLia }
    internal val indicators: LinearLayout by lazy { side.indicatorsLayout }
    private val spacer: Space by lazy { side.space }
    @get:JvmName("controllerLazy")
    private val controller: LacingController by lazy(LacingControllerFactory(this))
    /**
     * A single shared set, filled by applyScaleOnClickAndHoldAnimations.
     */
    val scaleAnimator = AnimatorSet()
    /**
     * Set by layoutShoe and passed to the slide in startShoeAnimation; it is 0 until layoutShoe
     * runs.
     */
    private var translationOffset: Float = 0f

    interface ShoeListener {
        fun onShoeUpdated(shoe: Shoe)
    }

    /**
     * Runs after the color fields are set but before INDICATOR_GAP, SHOE_EDGE_PADDING and
     * ENGAGEMENT_THRESHOLDS are initialised, so nothing in it may read them.
     */
    init {
        // Both values are converted from dp to pixels once and handed to the container's touch
        // listener.
        val max = context.dpToPx(80)
        val min = context.dpToPx(140)
        shoeView.setImageResource(imageResource)
        container.setOnTouchListener(SheetTouchListener(this, max, min))
    }

    internal val INDICATOR_GAP: Int = context.dpToPx(10)
    internal val SHOE_EDGE_PADDING: Int = context.dpToPx(16)
    /**
     * Holds 21 steps of 5 from 0 to 100, so index 7 is 35 and the last index, 20, is 100.
     * dispatchState and moveTo take MAX from the array size, so assigning a new array moves that
     * limit.
     */
    internal var ENGAGEMENT_THRESHOLDS = (0..20).map { it * 5F }.toFloatArray()

    /**
     * The controller is attached only when the slide animation ends, not when it starts.
     */
    internal fun startShoeAnimation() {
        shoeView.createTranslationXAnimator(translationOffset).also {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    controller.attach(shoeView, ENGAGEMENT_THRESHOLDS)
                }
            })
        }.start()
    }

    /**
     * Attaches at once with no slide, unlike startShoeAnimation.
     */
    internal fun refresh() {
        controller.attach(shoeView, ENGAGEMENT_THRESHOLDS)
    }

    /**
     * Tags the shoe view and reports IGNORE with DISABLE. In uiState 1 it does nothing, and unlock
     * behaves the same way.
     */
    internal fun lock() {
        if (uiState != 1) {
            shoeView.tag = LockState.LOCK
            stateCallback.invoke(IGNORE, DISABLE)
        }
    }

    internal fun unlock() {
        if (uiState != 1) {
            shoeView.tag = LockState.UNLOCK
            stateCallback.invoke(IGNORE, ENABLE)
        }
    }

    /**
     * Set UI to track
     *
     * @param latestBihavior - the latest [LacingLimit] adapter callback
     */
    internal fun moveTo(latestBihavior: LacingLimit) {
        with(latestBihavior) {
            when (this) {
                // MAX maps to the last index (20), MIN to 0 and IN_BETWEEN to index 2 (10
                // percent); any other limit maps to null, so nothing happens.
                MAX -> ENGAGEMENT_THRESHOLDS.size - 1
                MIN -> 0
                IN_BETWEEN -> 2
                else -> null
            }?.also {
                // The state is reported before the controller moves.
                dispatchState(it)
                controller.moveToIndex(it)
            }
        }
    }

    /**
     * Index 0 reports MIN, the last index reports MAX and every other index reports IN_BETWEEN,
     * always with ENABLE; index 7, for example, gives IN_BETWEEN.
     */
    internal fun dispatchState(value: Int) {
        val state = when (value) {
            0 -> MIN
            ENGAGEMENT_THRESHOLDS.size - 1 -> MAX
            else -> IN_BETWEEN
        }
        stateCallback.invoke(state, ENABLE)
    }

    /**
     * Marks the helper as ready and runs the ready callback
     */
    fun markReadyAndRun() {
        // isReady stays set, and pendingTask, if present, runs on every call.
        isReady = true
        if (context != null) {
            pendingTask?.run()
        }
    }

    fun layoutShoe(availableSpace: Boolean) {
        val isRightController = this is RightPelsaLia
        rearrangeViews()
        // For a container 900px wide, the shoe is 600px wide and 812px tall (1.3537 × 600,
        // truncated).
        val shoeWidth = container.measuredWidth * 0.6666666666666666
        val shoeHeight = (1.353678571428571 * shoeWidth).toInt()
        shoeView.layoutParams = LinearLayout.LayoutParams(shoeWidth.toInt(), shoeHeight)
        // The resting offset is 17% of the shoe width and negative for the right shoe, giving
        // 102px or −102px for a 600px shoe. When availableSpace is true, the shoe starts a full
        // width (±600px) out instead.
        translationOffset = (0.17f * shoeWidth * if (isRightController) -1 else 1).toFloat()
        val maxOffset = (if (isRightController) -shoeWidth else shoeWidth).toFloat()
        shoeView.translationX = if (availableSpace) maxOffset else translationOffset
        // shoeHeight / 2 is integer division. For example, a 1000px parent with 20px top and
        // bottom padding and a 541px shoe gives 20 + 480 - 270 = 230.
        shoeView.y = (shoeView.parent as View).paddingTop.toFloat() + ((shoeView.parent as View).height - ((shoeView.parent as View).paddingTop.toFloat()) - (shoeView.parent as View).paddingBottom) / 2 - shoeHeight / 2
    }

    /**
     * The shoe view the helper is bound to, there before its controller is attached: a lacing read
     * attaches the controller through updateFromCache.
     */
    val boundView: View? get() = shoeView

    /**
     * Reading this builds the controller if it has not been built yet.
     */
    fun isControllerBound() = controller.isReady

    internal fun updateFromCache(cache: IDeviceCacheADK) {

        // The relative tightness is used only when the absolute value lies in 0..100; any other
        // absolute value laces to 0.
        val tightness = if (cache.lastKnownAbsoluteTightness in 0..100) {
            cache.lastKnownRelativeTightness
        } else {
            0
        }

        if (cache.maxTightness != 101) {
            unlock()
        } else {
            Logger3.instance.logError("PelsaLiaUiHelper", "At Impossible Maximum, $cache")
        }
        unlock()

        // The column is rebuilt from scratch on every cache update: a fixed-height spacer, one
        // indicator per threshold, then another spacer.
        indicators.apply {
            removeAllViews()
            // Each indicator has height 0 and weight 1. With weightSum equal to the step count
            // (21), the indicators share equally the height left after the two spacers.
            weightSum = ENGAGEMENT_THRESHOLDS.size.toFloat()

            addView(
                Space(ContextThemeWrapper(context, R.style.ControllerIndicatorSpacer)),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacerHeight)
            )

            for (i in ENGAGEMENT_THRESHOLDS.indices) {
                val indicatorLayout = View.inflate(
                    context,
                    if (isRight) R.layout.right_shoe_indicator else R.layout.left_shoe_indicator,
                    null
                )

                indicatorLayout.findViewById<View>(R.id.view_indicator)
                    .apply {
                        setBackgroundColor(inactiveColor)
                        visibility = View.VISIBLE
                    }
                indicatorLayout.findViewById<TextView>(R.id.view_indicator_percent)
                    .apply {
                        // Labels run down the column from 100 to 0: index 0 shows 100, index 7
                        // shows 65 and index 20 shows 0. They start hidden.
                        text = (100 - (i * 5)).toString()
                        visibility = View.GONE
                    }

                addView(
                    indicatorLayout,
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f)
                )
            }

            addView(
                Space(ContextThemeWrapper(context, R.style.ControllerIndicatorSpacer)),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacerHeight)
            )
        }

        // lock() does nothing while uiState is 1, so the LOCK tag is set here directly. The locked
        // shoe gets the default tint at 13% alpha.
        if (uiState == 1) {
            shoeView.tag = LockState.LOCK
            lock()
            shoeView.setTintFromResource(R.color.lacing_controller_default)
            shoeView.alpha = 0.13f
        } else {
            unlock()
            shoeView.setTintFromResource(R.color.lacing_controller_lace_engaged)
            shoeView.alpha = 1f
        }

        // The controller is attached only after the indicators are rebuilt and the views
        // reordered, and laceTo runs last with no announcement.
        rearrangeViews()
        controller.attach(shoeView, ENGAGEMENT_THRESHOLDS)
        laceTo(tightness, false)
    }

    internal fun laceTo(percent: Int, animate: Boolean) {
        // The move is posted to the main thread after 10ms, so it runs after this method has
        // returned and after tightnessPercent below has been set.
        GlobalScope.launch(Dispatchers.Main) {
            delay(10)
            // The percent must equal a threshold exactly; 35, for example, finds index 7.
            with(ENGAGEMENT_THRESHOLDS.indexOfFirst { it == percent.toFloat() }) {
                controller.moveToIndex(if (percent > 0 && this == 0) 1 else this, true)
            }
        }

        tightnessPercent = percent
        // The description is rebuilt only while accessibility text is on.
        // updateAccessibility(false) nulls it, which skips this step.
        shoeView.contentDescription?.let {
            updateContentDescription()
        }

        // Only animated calls announce the new value, using the string for this side with its
        // percentage placeholder filled in.
        if (animate) {
            val message = if (isRight) {
                R.string.adapt_accessibility_right_tightness_set_to_percent
            } else {
                R.string.adapt_accessibility_left_tightness_set_to_percent
            }.train()
            val description = PlaceholderFormatter.format(message, Pair("percentage", tightnessPercent.toString()))
            shoeView.announceForAccessibility(description)
        }
    }

    /**
     * Builds "<side slider label>. <tightness sentence> <lacing hint>", leaving out the tightness
     * sentence until laceTo has set a percent.
     */
    fun updateContentDescription() {
        val sb = StringBuilder()
        sb.append(
            if (isRight) {
                R.string.adapt_accessibility_right_slider
            } else {
                R.string.adapt_accessibility_left_slider
            }.train()
        ).append(". ")
        tightnessPercent?.also {
            val message = R.string.adapt_accessibility_tightness_set_to_percent.train()
            sb.append(PlaceholderFormatter.format(message, Pair("percentage", tightnessPercent.toString()))).append(" ")
        }
        sb.append(R.string.adapt_accessibility_lacing_hint.train())
        shoeView.contentDescription = sb.toString()
    }

    internal fun updateAccessibility(shouldEnable: Boolean) {
        if (shouldEnable) {
            // Enabling rebuilds the description at once from the current tightnessPercent.
            updateContentDescription()
        } else {
            shoeView.contentDescription = null
        }
    }

    internal fun rearrangeViews() {
        // For a right shoe, the spacer and then the indicators are moved to the end of the
        // container, and the indicators are aligned to END. Each view is removed before it is
        // added because addView throws for a view that already has a parent, which also lets
        // repeated calls give the same order. Other shoes keep the order from the layout.
        when (this) {
            is RightPelsaLia -> {
                container.apply {
                    removeView(indicators)
                    removeView(spacer)
                    addView(spacer)
                    addView(indicators)
                }
                indicators.gravity = Gravity.END
            }
            else -> Unit
        }
    }

    internal fun animateTint() {
        getShoeView().apply {
            // The start color is the current tint's default color, or 0 when there is no tint.
            // When locked (uiState 1), the target equals the start, so no animation runs.
            val startColor = imageTintList?.defaultColor ?: 0

            val finalColor = if (uiState != 1) {
                engagedColor
            } else {
                startColor
            }

            if (startColor != finalColor) {
                createColorAnimator(false, startColor, finalColor).apply {
                    addUpdateListener(TintAnimatorListener(getShoeView()))
                    duration = animationDuration
                    start()
                }
            }
        }
    }

    /**
     * Fades the whole indicator column in or out.
     */
    internal fun setIndicatorsVisible(shouldShow: Boolean) =
        indicators.fadeView(shouldShow)

    /**
     * Pulses the shoe, growing and shrinking it without end, to invite a touch and hold; cancel
     * [scaleAnimator] to stop it.
     */
    fun applyScaleOnClickAndHoldAnimations() {
        scaleAnimator.playTogether(
            ObjectAnimator.ofFloat(shoeView, View.SCALE_X, 1f, 1.05f).apply { pulse() },
            ObjectAnimator.ofFloat(shoeView, View.SCALE_Y, 1f, 1.05f).apply { pulse() })
        scaleAnimator.start()
    }

    /**
     * Each axis grows to 105% over 600ms and then shrinks back, repeating without end.
     */
    private fun ObjectAnimator.pulse() {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        duration = 600
    }

    /** Fades the shoe out, leaving its indicators. */
    fun hide() = shoeView.fadeView(false)

    fun getContainer(): LinearLayout = container

    fun getIndicators(): LinearLayout = indicators

    fun getController(): LacingController = controller

    fun getShoeView(): ImageView = shoeView

    companion object {

        @JvmStatic
        internal fun animateIndicator(
            helper: PelsaLiaHelper,
            shoeLocationReporter: ShoeLocationReporter,
            index: Int,
            view: View,
            duration: Long,
            delay: Long
        ) {
            with(view) {
                // The cell at the reporter's current index animates with isCurrent set. Every
                // other cell animates with the fifth argument false only at the starting index.
                val currentReportedIndex = shoeLocationReporter.currentIndex
                if (currentReportedIndex == index) {
                    animateViewColor(helper.inactiveColor, helper.activeColor, duration, delay, isCurrent = true)
                } else {
                    val isStartingIndex = index == shoeLocationReporter.startingIndex
                    animateViewColor(helper.inactiveColor, helper.activeColor, duration, delay, !isStartingIndex)
                }
            }
        }

        /**
         * A static entry point that forwards to the instance animateTint.
         */
        @JvmStatic
        internal fun animateTint(helper: PelsaLiaHelper) {
            helper.animateTint()
        }

    }
}
