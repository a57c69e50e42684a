/*
 * Plays one lace move out on screen: unless the report says preventMoveTo, it notifies the shoe
 * listener and asks the device controller to move to the engagement threshold of the new index.
 * The shoe view is then locked, the state dispatched and the indicators animated. For a move that
 * is not prevented, each indicator between the starting and the new index is lit in turn by its
 * own coroutine on the main thread. helper.unlock runs in the finally block, so the shoe is
 * unlocked even if a wait is cancelled.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R
import app.nordanor.util.animateIndicators
import app.nordanor.util.animateViewColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.adapt.request.MoveToRequest
import kotlin.math.abs

internal suspend fun moveCursorToLace(
  locationReporter: ShoeLocationReporter,
  helper: PelsaLiaHelper,
  increase: Boolean,
) {
  val animationDuration: Long;
  if (!locationReporter.preventMoveTo) {
    helper.shoeListener?.onShoeUpdated(helper.shoe)
    helper.deviceController.requestTo(helper.shoe,
                            MoveToRequest(helper.ENGAGEMENT_THRESHOLDS[locationReporter.currentIndex].toInt(), 1))
    animationDuration = helper.animationDuration
  } else {
    animationDuration = 100L
  }
  helper.getShoeView()
  PelsaLiaHelper.animateTint(helper)
  helper.getShoeView().tag = LockState.LOCK
  helper.lock()
  try {
  helper.dispatchState(locationReporter.currentIndex)
  delay(10)
  helper.getIndicators().animateIndicators(false, locationReporter.currentIndex, helper.interactive)
  delay(220)
  if (!locationReporter.preventMoveTo) {

    val interactive = helper.interactive
    val indicatorView = helper.getIndicators()
    // Space children are gaps between indicators and get no position.
    var realChildCount = 0
    for (index in 0 until indicatorView.childCount) {
      if (indicatorView.getChildAt(index) !is Space) {
        realChildCount++
      }
    }

    // Walk the indicators from the last one down, unless there is at most one
    var indicatorStep = -1
    // The first real child stands for the highest index, so positions count down; with zero or one
    // real child they count up instead.
    var position = realChildCount - 1
    if (position <= 0) {
      indicatorStep = 1
    }
    for (index in 0 until indicatorView.childCount) {
      val view = (indicatorView.getChildAt(index))
      if (view !is Space) {
        // Only positions between the two indexes, inclusive, are lit, and the range is empty
        // unless increase matches the direction from startingIndex to currentIndex.
        if ((increase && position in locationReporter.startingIndex..locationReporter.currentIndex) || (!increase && position in locationReporter.currentIndex..locationReporter.startingIndex)) {
          if (locationReporter.currentIndex != locationReporter.startingIndex) {
            val abs = abs(locationReporter.startingIndex - position).toLong()
            val indicator: View? = view.findViewById(R.id.view_indicator)
            val percentText: TextView? = view.findViewById(R.id.view_indicator_percent)
            val context: Context = view.context
            val activeColor = ContextCompat.getColor(context, R.color.indicator_active)
            val inactiveColor = ContextCompat.getColor(view.context, R.color.indicator_inactive)

            GlobalScope.launch(Dispatchers.Main) {
              // Each indicator waits one duration per step from startingIndex: with 100 ms,
              // starting 2 and current 5, indicators 2 to 5 light at 0, 100, 200 and 300 ms.
              IndicatorColorCoroutine(animationDuration * abs,
                                      view,
                                      interactive,
                                      percentText,
                                      indicator,
                                      activeColor,
                                      animationDuration,
                                      inactiveColor)
            }
          }
        }
        position += indicatorStep
      }
    }

    // The launched coroutines are not awaited, so this waits until the last lit one has finished:
    // in the example above 100 + 100 * 3 = 400 ms.
    val percentageDelay = animationDuration + (animationDuration * abs(locationReporter.startingIndex - locationReporter.currentIndex))

    delay(percentageDelay)
  }
  } finally {
    helper.unlock()
  }
}

/**
 * Lights one indicator that the cursor passed, after [startDelay]: its colour goes to the active one
 * and back over [duration], its percent shown meanwhile on an interactive controller.
 */
internal suspend fun IndicatorColorCoroutine(
  startDelay: Long,
  view: View,
  interactive: Boolean,
  percentText: TextView?,
  indicator: View?,
  activeColor: Int,
  duration: Long,
  inactiveColor: Int
) {
  delay(startDelay)
  // The view may have been detached during the delay; its colour is then left alone.
  if (!view.isAttachedToWindow) return
  if (interactive) percentText?.visibility = View.VISIBLE
  indicator?.animateViewColor(inactiveColor, activeColor, duration, isCurrent = false)
  delay(duration)
  // Hidden whether or not it was shown.
  percentText?.visibility = View.GONE
}
