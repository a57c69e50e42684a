package app.tooltip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppHelpers

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.tooltip.TooltipOverlayView

import kotlin.math.ceil

class TooltipPopUpView(val tooltipData: TooltipData, context: Context) : FrameLayout(context, null) {

    /**
     * Set by EntryAnimationListener. Until then, back key presses are swallowed without
     * dismissing.
     */
    var entryAnimationDone = false

    var ctaAction: (() -> Unit)? = null
    var overlayDismiss: (() -> Unit)? = null

    /**
     * Assigned in show and later turned into the overlay corner radius.
     */
    var arrowWidth: Float? = null
    var anchorView: View? = null
    var parentView: View? = null

    private var imageAnimator: ViewPropertyAnimator? = null
    private var arrowAnimator: ViewPropertyAnimator? = null
    private var popUpAnimator: ViewPropertyAnimator? = null
    private var contentAnimator: ViewPropertyAnimator? = null

    @SuppressLint("WrongConstant")
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * The no-argument Handler binds to the current thread's Looper. Construct this view on a
     * thread that has one, normally the main thread.
     */
    private val handler = Handler()

    val tooltipParentView: View
    val tooltipPopUpView: View
    val tooltipArrowTop: View
    val tooltipOverlayView: TooltipOverlayView
    val tooltipContentView: View
    val focusedViewImage: ImageView
    private var ctaButton: Button? = null

    /**
     * Overwritten on each layoutTooltip run, either by gravityOverride or by the space heuristic.
     */
    var arrowPlacement = ARROW_PLACEMENT_DOWN

    /**
     * Initializes the tooltip view hierarchy.
     *
     * Inflates [R.layout.view_tooltip_pop_up] into this container and resolves all
     * child views by ID. Populates the title, description, step, and CTA button from
     * [tooltipData], wires the overlay tap-to-dismiss, and pre-measures the pop-up and
     * arrow.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_tooltip_pop_up, this, true)

        tooltipParentView = findViewById(R.id.view_tooltip_pop_up_parent_view)
        tooltipPopUpView = tooltipParentView.findViewById(
            R.id.tooltipPopUpView)
        tooltipArrowTop = tooltipParentView.findViewById(
            R.id.tooltipArrowTop)
        tooltipOverlayView = tooltipParentView.findViewById(
            R.id.tooltipOverlayView)
        tooltipContentView = tooltipParentView.findViewById(
            R.id.tootTipPopUpContent)
        focusedViewImage = tooltipParentView.findViewById(
            R.id.focused_view_image)

        tooltipPopUpView.findViewById<TextView>(
            R.id.tooltipPopUpTitle)?.let { view ->
            view.text = tooltipData.title
        }
        tooltipPopUpView.findViewById<TextView>(
            R.id.tooltipPopUpDesc)?.let { view ->
            view.text = tooltipData.message
        }
        tooltipData.step?.let { data ->
            tooltipPopUpView.findViewById<TextView>(
                R.id.tool_tip_step)?.let { view ->
                view.text = data
            }
        }
        // Applied independently of step, so a description is set even when the step text is null.
        tooltipData.stepContentDescription?.let { data ->
            tooltipPopUpView.findViewById<TextView>(
                R.id.tool_tip_step)?.let { view ->
                view.contentDescription = data
            }
        }
        ctaButton = tooltipPopUpView.findViewById(R.id.tooltipButton)
        ctaButton?.text = tooltipData.actionButtonMsg
        ctaButton?.setOnClickListener {
            // Read at click time, so ctaAction may be assigned after construction.
            ctaAction?.let { function ->
                function()
            }
        }

        tooltipOverlayView.useBlendingForViewOverlay = tooltipData.blend
        // Unlike the back key, a tap dismisses even before the entry animation has finished.
        tooltipOverlayView.setOnClickListener {
            overlayDismiss?.let {
                it()
            }
            animateDismiss()
        }

        tooltipPopUpView.id = View.generateViewId()
        // layoutTooltip reads these measured sizes. Measuring here gives them values before any
        // window layout pass.
        tooltipPopUpView.measure(UNSPECIFIED, UNSPECIFIED)
        tooltipArrowTop.id = View.generateViewId()
        tooltipArrowTop.measure(UNSPECIFIED, UNSPECIFIED)
        val tooltipPopUpHeight = tooltipPopUpView.measuredHeight
        val tooltipArrowHeight = tooltipArrowTop.measuredHeight
        val tooltipPopUpWidth = tooltipPopUpView.measuredWidth
    }

    /**
     * Cancels all in-progress entry/exit animators, removes all pending handler
     * callbacks, and detaches this view from the [WindowManager]. Safe to call
     * multiple times; the [WindowManager.removeView] call is wrapped in a
     * [try]/[catch] to handle the case where the view has already been removed.
     */
    fun dismissImmediately() {
        imageAnimator?.cancel()
        arrowAnimator?.cancel()
        popUpAnimator?.cancel()
        contentAnimator?.cancel()
        // Drops a still-pending layoutTooltip post so it never runs against a removed window.
        handler.removeCallbacksAndMessages(null)
        try {
            // removeView detaches the view, which calls onDetachedFromWindow and re-enters this
            // method. That second call lands in the catch.
            windowManager.removeView(this@TooltipPopUpView)
        } catch (e: Throwable) {
        }
    }

    /**
     * Plays the exit animation then removes the tooltip from the [WindowManager].
     *
     * The overlay, focused-view image, arrow, and pop-up content all fade out over
     * [TooltipData.alphaOutDuration] milliseconds. When the pop-up fade finishes,
     * [dismissImmediately] is called to clean up the window reference.
     */
    fun animateDismiss() {
        tooltipOverlayView.animate()
            .alpha(ALPHA_END)
            .setDuration(tooltipData.alphaOutDuration)
            .also { animation -> animation.start() }

        focusedViewImage.animate()
            .also { animation ->
                animation.alpha(ALPHA_END)
                animation.setDuration(tooltipData.alphaOutDuration)
            }.also { animation -> animation.start() }
            .also { animator -> imageAnimator = animator }

        tooltipArrowTop.animate()
            .also { animation ->
                animation.alpha(ALPHA_END)
                animation.setDuration(tooltipData.alphaOutDuration)
            }.also { animation -> animation.start() }
            .also { animator -> arrowAnimator = animator }

        tooltipPopUpView.animate()
            .also { animation ->
                animation.alpha(ALPHA_END)
                animation.setDuration(tooltipData.alphaOutDuration)
                animation.setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        // Hidden before removal so the pop-up is not drawn again between animation
                        // end and detach.
                        tooltipPopUpView.visibility = View.GONE
                        tooltipPopUpView.alpha = ALPHA_END
                        dismissImmediately()
                    }
                })
            }.also { animation -> animation.start() }
            .also { animator -> popUpAnimator = animator }
    }

    /**
     * Intercepts the back key (KEYCODE_BACK) on key down.
     *
     * When the entry animation is complete, fires [overlayDismiss] and starts the
     * exit animation. Back key down events are consumed either way.
     *
     * @param event The [KeyEvent] to process.
     * @return `true` for a back key down, otherwise the result of the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (entryAnimationDone) {
                overlayDismiss?.let { it() }
                animateDismiss()
            }
            // Consumed even mid-entry, so the back key never reaches the underlying window while
            // the tooltip is showing.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Cleans up animations, pending callbacks, and the window reference when this
     * view is detached from the view hierarchy.
     */
    override fun onDetachedFromWindow() {
        // Also runs after removeView. Cancelling the animators again is harmless.
        dismissImmediately()
        super.onDetachedFromWindow()
    }

    /**
     * Calculates the vertical pixel offset to apply to on-screen positions.
     *
     * Reads `status_bar_height` from system resources, falling back to a 24 dp
     * estimate if the resource is unavailable. The status bar height is returned
     * when the root view of [parentView] is taller than the tooltip by at least
     * that height. Returns 0 if the tooltip has not been laid out yet.
     *
     * @return Pixel offset or 0.
     */
    private fun getOffset(): Int {
        val screenHeight = AppHelpers.orZero(parentView?.rootView?.height)
        // Zero height means not laid out yet, so screen coordinates are used uncorrected.
        if (tooltipParentView.height == 0) {
            return 0
        }
        val statusBarHeightId = resources.getIdentifier(
            STATUS_BAR_RESOURCE_NAME,
            STATUS_BAR_RESOURCE_TYPE,
            STATUS_BAR_RESOURCE_PACKAGE
        )
        val statusBarHeight = if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            // 24 dp rounded up, e.g. density 2.75 gives ceil(66.0) = 66 px.
            ceil(context.resources.displayMetrics.density * STATUS_BAR_HEIGHT_FALLBACK).toInt()
        }
        // Subtracts the status bar only when the tooltip window is shorter than the root by at
        // least its height. Example: root 2400, tooltip 2337, bar 63 gives 63; tooltip 2400 gives
        // 0.
        return if (screenHeight - tooltipParentView.height >= statusBarHeight) statusBarHeight else DEFAULT_STATE
    }

    companion object {

        const val DEFAULT_STATE = 0

        private const val ARROW_PLACEMENT_UP = 1
        private const val ARROW_PLACEMENT_DOWN = 2

        private const val ALPHA_END = 0F

        private const val STATUS_BAR_RESOURCE_NAME = "status_bar_height"
        private const val STATUS_BAR_RESOURCE_TYPE = "dimen"
        private const val STATUS_BAR_RESOURCE_PACKAGE = "android"
        private const val STATUS_BAR_HEIGHT_FALLBACK = 24.0

        /**
         * Entry point for adding a tooltip to the window.
         *
         * Does nothing when [parentView] has no window token. Otherwise stores the
         * anchor and parent views, hides the tooltip parent view, adds this view to
         * the [WindowManager] as a full-screen translucent
         * [WindowManager.LayoutParams.TYPE_APPLICATION_PANEL] window using the token
         * of [parentView], and posts [layoutTooltip].
         *
         * @param parentView The view whose window token is used for the new window.
         * @param anchorView The view the tooltip should point to.
         */
        fun TooltipPopUpView.show(parentView: View, anchorView: View) {
            // A panel window needs the parent's window token. Without one, nothing is shown.
            if (parentView.windowToken != null) {
                arrowWidth = AppHelpers.dpToPx(3.25F)
                this@show.anchorView = anchorView
                this@show.parentView = parentView
                // Kept invisible so untranslated content is not drawn before layoutTooltip
                // positions it.
                tooltipParentView.visibility = View.INVISIBLE

                val windowToken: IBinder = parentView.windowToken
                val wmParams = WindowManager.LayoutParams().also {
                    it.gravity = Gravity.TOP or Gravity.START
                    it.width = MATCH_PARENT
                    it.height = MATCH_PARENT
                    it.format = PixelFormat.TRANSLUCENT
                    // A panel is tied to the parent's window token and layered above that window.
                    it.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    it.token = windowToken
                    it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    // The hash code makes the title distinct per window for debugging tools.
                    it.title = "TooltipPopUpView: ${Integer.toHexString(it.hashCode())}"
                }

                windowManager.addView(this@show, wmParams)
                // Runs after addView returns, on a later message. dismissImmediately removes it if
                // the tooltip is dismissed first.
                handler.post {
                    layoutTooltip(this@show)
                }
                handler.postDelayed({
                    // The entry, once layoutTooltip has placed it: the overlay dims in, then the
                    // snapshot, the pop-up with its arrow, and its content fade in at their delays.
                    // The content's end lets the back key dismiss.
                    tooltipParentView.visibility = View.VISIBLE
                    tooltipOverlayView.visibility = View.VISIBLE
                    listOf(tooltipOverlayView, focusedViewImage, tooltipArrowTop, tooltipPopUpView, tooltipContentView).forEach { it.alpha = ALPHA_END }
                    tooltipOverlayView.animate().alpha(tooltipData.overlayAlphaEndValue).setDuration(tooltipData.overlayAlphaInDuration).start()
                    handler.postDelayed({
                        imageAnimator = focusedViewImage.animate().alpha(1F).setDuration(tooltipData.focusedViewAlphaInDuration).also { it.start() }
                    }, tooltipData.focusedViewAlphaInDelay)
                    handler.postDelayed({
                        arrowAnimator = tooltipArrowTop.animate().alpha(1F).setDuration(tooltipData.popUpTranslationInDuration).also { it.start() }
                        popUpAnimator = tooltipPopUpView.animate().alpha(1F).setDuration(tooltipData.popUpTranslationInDuration).also { it.start() }
                    }, tooltipData.popUpTranslationInDelay)
                    handler.postDelayed({
                        contentAnimator = tooltipContentView.animate().alpha(1F).setDuration(tooltipData.popUpContentAlphaInDuration)
                            .setListener(EntryAnimationListener(this@show)).also { it.start() }
                    }, tooltipData.popUpContentAlphaInDelay)
                }, 100)
            }
        }

        /**
         * Positions the tooltip after the parent view is laid out.
         *
         * High-level steps:
         *  1. Reads the anchor view's on-screen position and applies the status-bar
         *     [TooltipPopUpView.getOffset] correction.
         *  2. When the overlay uses blending, sets its highlight [RectF] and corner
         *     radius.
         *  3. Resolves [TooltipPopUpView.arrowPlacement] (manual override or
         *     available-space heuristic), computes arrow and pop-up translations, and
         *     calls [View.setTranslationX]/[View.setTranslationY] on each view.
         *  4. Takes a bitmap snapshot of the anchor and sets it on
         *     [TooltipPopUpView.focusedViewImage].
         *
         * @param receiver The tooltip view to lay out.
         */
        fun layoutTooltip(receiver: TooltipPopUpView) {
            with(receiver) {
                val location = IntArray(2)
                anchorView?.getLocationOnScreen(location)
                val anchorX = location[0]
                // Screen coordinates include the status bar. Subtracting the offset maps them into
                // the tooltip window when that window starts below the bar.
                val anchorY = location[1] - getOffset()
                // Highlight inset by 15 px on three sides and 20 px at the bottom. With anchor
                // (100, 200) and size terms 300 and 80, this gives (115, 215, 385, 260).
                val anchorViewRect = Rect(
                    anchorX + 15,
                    anchorY + 15,
                    anchorX + AppHelpers.orZero(anchorView?.width) - 15,
                    anchorY + AppHelpers.orZero(anchorView?.height) - 20
                )

                val overlayRectRadius = arrowWidth?.let { AppHelpers.dpToPx(it) }
                if (tooltipOverlayView.useBlendingForViewOverlay) {
                    tooltipOverlayView.highlightRect = RectF(anchorViewRect)
                    // A positive radius gets 10 added. Otherwise corners are square.
                    tooltipOverlayView.cornerRadius = if ((overlayRectRadius ?: 0F) > 0.0f) {
                        overlayRectRadius?.plus(10)
                    } else {
                        0F
                    }
                    tooltipOverlayView.invalidate()
                }

                val parentRect = Rect().also { parentView?.getWindowVisibleDisplayFrame(it) }
                // Space below the anchor after a fixed allowance. If it is smaller than the
                // pop-up's measured height, the pop-up goes above.
                val bottomSpace = parentRect.bottom - (anchorY + AppHelpers.dpToWholePx(20) * 2 + AppHelpers.dpToWholePx(24) * 2)
                arrowPlacement =
                    tooltipData.gravityOverride.takeIf { it != TooltipData.DEFAULT_VALUE_GRAVITY_OVERRIDE } ?: run {
                        if (bottomSpace < tooltipPopUpView.measuredHeight) {
                            ARROW_PLACEMENT_UP
                        } else {
                            ARROW_PLACEMENT_DOWN
                        }
                    }

                // Vertical position of the pop-up; the arrow sits between it and the anchor.
                val popUpY: Int
                val arrowTranslation = Point()
                // Centres the arrow horizontally on the anchor.
                arrowTranslation.x = (anchorX + (AppHelpers.orZero(anchorView?.width) / 2)) -
                        (tooltipArrowTop.measuredWidth / 2) - AppHelpers.dpToWholePx(1)
                if (arrowPlacement == ARROW_PLACEMENT_DOWN) {
                    // Down: pop-up starts below the anchor, leaving room for the arrow between
                    // them.
                    popUpY = anchorY + AppHelpers.orZero(anchorView?.height) +
                            tooltipArrowTop.measuredHeight + AppHelpers.dpToWholePx(1)
                    // The arrow is shifted to overlap the pop-up edge slightly, so no gap shows.
                    arrowTranslation.y = popUpY - tooltipArrowTop.measuredHeight + AppHelpers.dpToWholePx(4)
                } else {
                    popUpY = anchorY - (AppHelpers.dpToWholePx(1) + tooltipPopUpView.measuredHeight +
                            tooltipArrowTop.measuredHeight)
                    // Flipped so the arrow points down at the anchor when the pop-up is above it.
                    tooltipArrowTop.rotation = 180.0f
                    arrowTranslation.y = popUpY + tooltipPopUpView.measuredHeight - AppHelpers.dpToWholePx(4)
                }
                tooltipArrowTop.translationX = arrowTranslation.x.toFloat()
                // verticalAdjustment is applied identically to the arrow and the pop-up, keeping
                // them joined.
                tooltipArrowTop.translationY = arrowTranslation.y.toFloat() + tooltipData.verticalAdjustment

                val popUpTranslation = Point().also { point ->
                    val popUpLocation = intArrayOf(0, 0)
                    tooltipPopUpView.getLocationOnScreen(popUpLocation)
                    val popUpStart = popUpLocation[0]
                    val popUpEnd = popUpStart + tooltipPopUpView.measuredWidth
                    // The pop-up must extend 0.75 of the arrow width past each side of the arrow.
                    // Example: arrow 40 wide at x 500 needs a span of 470 to 570. A pop-up at 0 to
                    // 400 shifts by +170.
                    val arrowMargin = (tooltipArrowTop.measuredWidth * 0.75).toInt()
                    val arrowStartAdjustment = arrowTranslation.x - arrowMargin
                    val arrowEndAdjustment = arrowTranslation.x +
                            tooltipArrowTop.measuredWidth + arrowMargin
                    // If both edges fail, the start edge wins, because the when takes the first
                    // match.
                    val outOfArrowBounds = popUpStart > arrowStartAdjustment
                    val outOfDefaultBounds = popUpEnd < arrowEndAdjustment
                    point.x = when {
                        outOfArrowBounds -> arrowStartAdjustment - popUpStart
                        outOfDefaultBounds -> arrowEndAdjustment - popUpEnd
                        else -> 0
                    }
                    point.y = popUpY
                }
                tooltipPopUpView.translationX = popUpTranslation.x.toFloat()
                tooltipPopUpView.translationY = popUpTranslation.y.toFloat() + tooltipData.verticalAdjustment

                anchorView?.let { view ->
                    val layoutParams = FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    )
                    // The snapshot sits at the anchor's window position so it shows on top of the
                    // overlay, where the anchor itself would be.
                    IntArray(2).also { windowLocation ->
                        view.getLocationInWindow(windowLocation)
                        layoutParams.leftMargin = windowLocation[0]
                    }
                    IntArray(2).also { windowLocation ->
                        view.getLocationInWindow(windowLocation)
                        // Uses the same status-bar correction as anchorY, so the snapshot lines up
                        // with the highlight.
                        layoutParams.topMargin = windowLocation[1] - getOffset()
                    }
                    focusedViewImage.layoutParams = layoutParams
                    // createBitmap rejects zero dimensions, so the anchor must have a nonzero size
                    // by this point.
                    val bitmap = Bitmap.createBitmap(
                        view.width,
                        view.height,
                        Bitmap.Config.ARGB_8888
                    )
                    view.draw(Canvas(bitmap))
                    focusedViewImage.setImageBitmap(bitmap)
                }
            }
        }
    }
}
