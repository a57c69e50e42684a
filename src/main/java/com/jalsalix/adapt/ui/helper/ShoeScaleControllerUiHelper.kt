/*
 * Builds two mirrored columns of thin indicator bars, one in the left and one in the right
 * container of a combined scale controller, and drives their animations. setupLayout reorders the
 * right container so its bars sit on the inner side. setupIndicators then fills both columns with
 * evenly spaced bars and creates one scale animator per side. The animate methods start, reverse
 * or cancel those animators; until setupIndicators runs, the animator fields are null and those
 * calls do nothing.
 */
package com.jalsalix.adapt.ui.helper

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.dpToPx

class ShoeScaleControllerUiHelper(private val scaleCombinedController: LinearLayout,
                                  private val uiScope: MainCoroutineScope) {
    companion object {
        private const val INDICATOR_HEIGHT = 3
        private const val INDICATOR_WIDTH = 10
    }
    private val context = scaleCombinedController.context

    /**
     * Number of bars per side, which leaves 18 weighted gaps between them.
     */
    private val indicatorCount = 19

    /**
     * Lazy lookups run on first use and are then cached, so the controller layout must already
     * contain these ids when a method first reads them.
     */
    private val leftControllerContainer: LinearLayout by lazy { scaleCombinedController.findViewById<View>(R.id.left_shoe_scale_container) as LinearLayout }
    private val overScrollingMargin: Int by lazy { leftControllerContainer.context.dpToPx(50) }
    private val leftIndicators: LinearLayout by lazy {
        leftControllerContainer.findViewById<LinearLayout>(R.id.shoe_scale_controller_indicators)
    }
    private val rightControllerContainer: LinearLayout by lazy { scaleCombinedController.findViewById<View>(R.id.right_shoe_scale_container) as LinearLayout }
    private val rightIndicators: LinearLayout by lazy { rightControllerContainer.findViewById<LinearLayout>(R.id.shoe_scale_controller_indicators) }
    private val rightSpace: Space by lazy {
        rightControllerContainer.findViewById<Space>(R.id.shoe_scale_controller_space)
    }
    /**
     * Stays empty until setupIndicators runs. Only its size decides how many bars are added, so
     * building bars earlier adds just the two margin spaces.
     */
    private var percents: FloatArray = FloatArray(0)
    private val indicatorColor = ContextCompat.getColor(context, R.color.indicator_inactive)

    private var scaleAnimationLeft: ValueAnimator? = null
    private var scaleAnimationRight: ValueAnimator? = null

    fun setupLayout() {
        // places the right indicators before the right spacer so both sides mirror each other
        leftIndicators.gravity = Gravity.END
        // Removing both views and adding them back in this order makes them the last two children,
        // with the indicators first, wherever the layout placed them.
        rightControllerContainer.removeView(rightIndicators)
        rightControllerContainer.removeView(rightSpace)
        rightControllerContainer.addView(rightIndicators)
        rightControllerContainer.addView(rightSpace)
        rightIndicators.gravity = Gravity.START
    }

    fun setupIndicators(usersMaximumPercent: Int) {
        percents = generateSignificantPercent(indicatorCount, usersMaximumPercent)
        setupIndividualIndicators(leftIndicators)
        setupIndividualIndicators(rightIndicators)
        scaleAnimationLeft = getScaleAnimator(leftIndicators, percents.size, true)
        scaleAnimationRight = getScaleAnimator(rightIndicators, percents.size, true)
    }

    private fun setupIndividualIndicators(indicators: LinearLayout) {
        // Clearing the column first lets this run again, as animateOutwards does, without doubling
        // the bars.
        indicators.removeAllViews()
        val indicatorHeight = indicators.context.dpToPx(INDICATOR_HEIGHT)
        val indicatorWidth = indicators.context.dpToPx(INDICATOR_WIDTH)
        // blank space to allow the indicators to grow beyond its current size when extending
        val topSpace = Space(ContextThemeWrapper(indicators.context, R.style.ControllerIndicatorSpacer))
        indicators.addView(topSpace, LinearLayout.LayoutParams(MATCH_PARENT, overScrollingMargin))

        for (i in percents.indices) {
            indicators.addView(View(indicators.context).apply {
                setBackgroundColor(indicatorColor)
                visibility = View.VISIBLE
            }, LinearLayout.LayoutParams(indicatorWidth, indicatorHeight))

            // Zero-height spacers with weight 1 split the leftover height equally between bars.
            // The last bar gets no spacer, so the bottom margin follows it directly.
            if (i != percents.size - 1) {
                indicators.addView(Space(ContextThemeWrapper(indicators.context, R.style.ControllerIndicatorSpacer)),
                        LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f))
            }
        }

        val bottomSpace = Space(ContextThemeWrapper(indicators.context, R.style.ControllerIndicatorSpacer))
        indicators.addView(bottomSpace, LinearLayout.LayoutParams(MATCH_PARENT, overScrollingMargin))
    }

    fun animateDownwards() {
        scaleAnimationLeft?.start()
        scaleAnimationRight?.start()
    }

    fun animateUpwards() {
        scaleAnimationLeft?.reverse()
        scaleAnimationRight?.reverse()
    }

    fun animateOutwards() {
        // Stops both scale animators before their indicator views are replaced below.
        cancelAnimations()

        setupIndividualIndicators(leftIndicators)
        setupIndividualIndicators(rightIndicators)

        // Example: a container measured at 200 px with 40 px wide indicators gives 200 - 20 = 180.
        // The left column moves 180 px left and the right column 180 px right. Note that width / 2
        // uses integer division.
        val translation = (leftControllerContainer.measuredWidth - leftIndicators.width / 2).toFloat()

        leftIndicators.animateTranslateX(-translation).start()
        rightIndicators.animateTranslateX(translation).start()
    }

    fun cancelAnimations() {
        scaleAnimationLeft?.cancel()
        scaleAnimationRight?.cancel()
    }

    fun simpleFade(fadeIn: Boolean = false) {
        leftIndicators.simpleFade(fadeIn = fadeIn)
        rightIndicators.simpleFade(fadeIn = fadeIn)
    }

    /**
     * Builds a linear ramp from 0 to maxTightness over count entries, and dividing by count - 1.0
     * keeps each step fractional. Example: count 19 and max 90 give 0, 5, 10, then 45 at index 9,
     * and 90 at the end. With count 1 the first branch wins, so the only entry is 0.
     */
    private fun generateSignificantPercent(count: Int, maxTightness: Int): FloatArray {
        val array = FloatArray(count)
        for(i in array.indices) {
            array[i] = when {
                i==0 -> 0f + i
                i==count-1 -> 0f + maxTightness
                else ->(maxTightness/(count-1.0)*i).toFloat()
            }
        }
        return array
    }
}
