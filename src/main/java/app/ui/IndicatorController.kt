/*
 * Builds a column of indicator bars in a LinearLayout and cycles a highlight through them with an
 * endlessly repeating ValueAnimator. setupAnimation must run first: it sizes positions, rebuilds
 * the views and creates the animator, which stays null until then, so start and stop do nothing.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.nordanor.util.fadeView
import com.jalsalix.adapt.R

abstract class IndicatorController(layout: LinearLayout, private val indicators: LinearLayout) {
  private val indicatorCount = 19
  /**
   * Empty until setupAnimation fills it; its size alone sets how many bars addIndicatorViews
   * draws.
   */
  private var positions: FloatArray = FloatArray(0)
  val context = layout.context
  private val inactiveColor = ContextCompat.getColor(context, R.color.indicator_inactive)
  private val lazyIndicators: LinearLayout by lazy { indicators }
  var animator: ValueAnimator? = null
  private val spacerHeight: Int by lazy {
    dpToPx(getIndicators().context, 50)
  }

  /**
   * Milliseconds per highlighted bar; with 19 bars one animation cycle lasts 1900 ms.
   */
  private val animFrameDuration = 100
  fun getIndicators() = lazyIndicators

  fun setupAnimation(durationMs: Int) {
    // Evenly spaced offsets from 0 to durationMs, with the last entry set directly so it is exact;
    // for 1800 ms, index 1 gets 100 and index 18 gets 1800.
    positions = FloatArray(indicatorCount) { index ->
      when (index) {
        0 -> index.toFloat()
        indicatorCount - 1 -> durationMs.toFloat()
        else -> (durationMs.toDouble() / (indicatorCount - 1) * index).toFloat()
      }
    }
    addIndicatorViews(getIndicators())

    val indicators = getIndicators()
    val count = positions.size

    // Values run 0 to count and map to bars in the listener; with infinite repeats it cycles until
    // stopAnimation.
    animator = ValueAnimator.ofInt(0, count).apply {
      addUpdateListener(IndicatorAnimatorListener(this, count, indicators))
      repeatCount = ValueAnimator.INFINITE
      duration = animFrameDuration * count.toLong()
      interpolator = LinearInterpolator()
    }
  }


  fun stopAnimation() {
    animator?.cancel()
    animator?.end()
  }

  fun startAnimation() {
    animator?.start()
  }

  /**
   * Clears the holder and rebuilds it as spacer, bar, gap, bar, and so on, then a final spacer,
   * which puts bar i at child index 2i+1 as IndicatorAnimatorListener expects.
   */
  fun addIndicatorViews(indicatorHolder: LinearLayout) {
    indicatorHolder.removeAllViews()

    val indicatorThickness = dpToPx(indicatorHolder.context,  3)
    val indicatorWidth = dpToPx(indicatorHolder.context,  20)
    // Fixed-height spacer above the indicators
    val spacer = Space(ContextThemeWrapper(indicatorHolder.context, R.style.ControllerIndicatorSpacer))
    indicatorHolder.addView(spacer, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        spacerHeight))
    for (i in positions.indices) {
      val view = View(indicatorHolder.context)
      view.setBackgroundColor(inactiveColor)
      view.visibility = View.VISIBLE
      indicatorHolder.addView(view, LinearLayout.LayoutParams(
          indicatorWidth,
          indicatorThickness))
      // Weighted gaps go only between bars, sharing the leftover height equally.
      if (i != positions.size - 1) {
        val emptySpace = Space(ContextThemeWrapper(indicatorHolder.context, R.style.ControllerIndicatorSpacer))
        indicatorHolder.addView(emptySpace, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1f))
      }
    }
    // Fixed-height spacer below the indicators
    val spacer2 = Space(ContextThemeWrapper(indicatorHolder.context, R.style.ControllerIndicatorSpacer))
    indicatorHolder.addView(spacer2, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        spacerHeight))
  }

  companion object {
    fun updateIndicators(controller: IndicatorController, enable: Boolean, animDuration: Int, running: Any?) {
      controller.getIndicators().fadeView()
    }
  }
}
