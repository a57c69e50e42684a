/*
 * Ratchet sequence for a PelsaLiaHelper: cancel the shoe's request, lock, vibrate, pulse the bar
 * at currentIndex, then after delays redraw the indicators, dispatch that index and unlock.
 */
package app.ui

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Space
import com.jalsalix.adapt.ui.ktx.vibrate
import app.adapt.request.CancelRequest
import app.nordanor.util.animateIndicators
import com.jalsalix.adapt.R
import kotlinx.coroutines.delay

internal suspend fun PelsaLiaHelper.ratchetAction(directive: ShoeLocationReporter) {
  deviceController.requestTo(shoe, CancelRequest)
  lock()
  context.vibrate(50)

  var distanceFromFront = 0

  val viewGroup = indicators

  val count = viewGroup.childCount
  for (index in 0 until count) {
    if (viewGroup.getChildAt(index) !is Space) distanceFromFront++
  }
  // Pre-decrement numbers the first bar one below the bar count, so with 19 bars numbering runs 18
  // down to 0.
  val childCount = --distanceFromFront

  val parentDelta = if (childCount > 0) -1 else 1

  for (i in 0 until viewGroup.childCount) {
    val parent = viewGroup.getChildAt(i)
    if (parent !is Space) {
      if (distanceFromFront == directive.currentIndex) {
        val view = parent.findViewById<View>(R.id.view_indicator)
        // Stretches the bar fivefold in height around its bottom-left corner so it grows upward;
        // the listener reverses it.
        val scaleAnimation =
                ScaleAnimation(1.0F, 1.0F, 1.0F, 5.0F, 0.0F, view.measuredHeight.toFloat())
            .apply {
              duration = 150
              interpolator = AccelerateDecelerateInterpolator()
              setAnimationListener(RatchetAnimationEndListener(view))
            }
        view.startAnimation(scaleAnimation)
      }

      // Only non-Space children advance the number, so gaps never shift the index.
      distanceFromFront += parentDelta
    }
  }

  // Waits out both 150 ms scale halves before redrawing the indicators.
  delay(300)
  this.indicators.animateIndicators(
      false, directive.currentIndex, interactive, 100)

  dispatchState(directive.currentIndex)

  delay(110)
  unlock()
}

/**
 * Starts the return pulse, from five times the height back to normal, once the first stretch ends.
 */
private class RatchetAnimationEndListener(private val view: View) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation?) {}

  override fun onAnimationEnd(animation: Animation?) {
    val scaleAnimation2 =
        ScaleAnimation(
              1.0F, 1.0F, 5.0F, 1.0F, 0.0F, view.measuredHeight.toFloat())
          .apply {
            duration = 150
            setAnimationListener(null)
            interpolator = AccelerateDecelerateInterpolator()
            start()
          }
    view.startAnimation(scaleAnimation2)
  }

  override fun onAnimationRepeat(animation: Animation?) {}
}
