package app.ui

import android.view.View
import android.widget.Space
import android.widget.TextView
import com.jalsalix.adapt.ui.ktx.vibrate
import app.adapt.request.MoveToRequest
import app.nordanor.util.animateIndicators
import app.nordanor.util.animateViewColor
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StateChangeHandler(private val controller: PelsaLiaHelper) : (ShoeLocationReporter) -> Unit {

  /**
   * The duration is the side's maxTightness times 87, divided by 21. Example: 42 gives 174 ms.
   */
  override fun invoke(reporter: ShoeLocationReporter) {
    // Update the controller duration for this animation
    controller.animationDuration = Math.abs(((if (controller.isRight) InMemoryCache.rightDevice.maxTightness else InMemoryCache.leftDevice.maxTightness) * 87).toLong() / 21)

    // The vibration lasts 5 ms plus 5 ms per step. Step 0 gives 5 ms and step 3 gives 20 ms.
    if (!reporter.preventVibrate && reporter.currentIndex != reporter.previousIndex) {
      // Haptic feedback, longer for higher steps
      controller.context.vibrate(reporter.currentIndex * 5L + 5L)
    }
    // Coroutine branches run later on the main thread, so invoke returns first. Start and swiping
    // act at once on the caller's thread.
    when (reporter.lacingControllerAction) {
      is StartLacingControllerAction -> {
        animateIndicators(controller.indicators, true, reporter.startingIndex, controller.interactive)
      }
      is RatchetLacingControllerAction -> GlobalScope.launch(Dispatchers.Main) { controller.ratchetAction(reporter) }
      is AbortLacingControllerAction -> {
        // Equal indexes count as backward.
        val forward = reporter.startingIndex < reporter.currentIndex
        val action = reporter.lacingControllerAction
        val animationDuration = action.animationDuration

        GlobalScope.launch(Dispatchers.Main) {
          val startingIndex = reporter.startingIndex
          val currentIndex  = reporter.currentIndex
          // The lock stays held until the final delay ends and the state is dispatched.
          controller.lock()
          // Get the total number of indicators
          var numberOfIndicators = (0 until controller.indicators.childCount).fold(0) { runningTotal, index -> if (controller.indicators.getChildAt(index) is Space) runningTotal else runningTotal + 1 } - 1
          // Determine the direction of the iteration of the indicator.
          val increment = if (numberOfIndicators > 0) -1 else 1

          (0 until controller.indicators.childCount).forEach { child ->
            if (controller.indicators.getChildAt(child) is Space) return@forEach
            // Non-Space children are numbered from the highest index down in child order. Four
            // children get 3, 2, 1 and 0.
            val indicatorChild = controller.indicators.getChildAt(child)
            val indicator = indicatorChild.findViewById<View>(R.id.view_indicator)
            val indicatorPercent = indicatorChild.findViewById<TextView>(R.id.view_indicator_percent)
            // Only the starting indicator is widened with its percent shown. All others go back to
            // gap width.
            indicator.layoutParams.width = if (startingIndex == numberOfIndicators) controller.SHOE_EDGE_PADDING else controller.INDICATOR_GAP
            indicatorPercent.visibility = if (startingIndex == numberOfIndicators) View.VISIBLE else View.GONE

            // The delay grows with distance from the current index, so the color sweeps back
            // toward the start. Current 5 and indicator 2 at 250 ms gives 750 ms.
            val delayBy = if (!(currentIndex == numberOfIndicators)) (Math.abs(currentIndex - numberOfIndicators) * animationDuration) else 0L
            // Only indicators between the start and current indexes, inclusive, animate.
            if (forward && numberOfIndicators in (startingIndex..currentIndex)) PelsaLiaHelper.animateIndicator(controller, reporter, numberOfIndicators, indicator, animationDuration, delayBy)
            if (!forward && numberOfIndicators in (currentIndex..startingIndex)) PelsaLiaHelper.animateIndicator(controller, reporter, numberOfIndicators, indicator, animationDuration, delayBy)
            // Iterate in the direction indicated by increment.
            numberOfIndicators += increment
          }
          // This waits for the farthest indicator plus one more duration. Start 1 and current 4 at
          // 250 ms gives 1000 ms.
          val delayBy = Math.abs(startingIndex - currentIndex) * animationDuration + animationDuration

          delay(delayBy)
          animateIndicators(controller.indicators, false, startingIndex, controller.interactive)
          // The state returns to the index where the gesture began.
          controller.dispatchState(startingIndex)
          controller.unlock()
        }
      }
      is IncrementalLacingControllerAction -> GlobalScope.launch(Dispatchers.Main) {
        controller.shoeListener?.onShoeUpdated(controller.shoe)
        // The percent step is truncated to Int. currentIndex must lie within percentSteps.
        val builder = MoveToRequest(controller.ENGAGEMENT_THRESHOLDS[reporter.currentIndex].toInt(), 1)
        controller.deviceController.requestTo(controller.shoe, builder)
        controller.dispatchState(reporter.currentIndex)
        // The request and dispatch are sent before the lock is taken.
        controller.lock()
        // Get the total number of indicators
        var numberOfIndicators = (0 until controller.indicators.childCount).fold(0) { runningTotal, index -> if (controller.indicators.getChildAt(index) is Space) runningTotal else runningTotal + 1 } - 1
        // Determine the direction of the iteration of the indicator.
        val increment = if (numberOfIndicators > 0) -1 else 1

        // Iterate over all the indicators
        (0 until controller.indicators.childCount).forEach { index ->
          // Skip any space indicators
          if (controller.indicators.getChildAt(index) is Space) return@forEach
          // Get the indicator and set the required colors for the indicator on the current loop
          val indicatorChild = controller.indicators.getChildAt(index)
          val indicator = indicatorChild.findViewById<View>(R.id.view_indicator)
          val indicatorPercent = indicatorChild.findViewById<TextView>(R.id.view_indicator_percent)

          when {
            // If the current loop is the same as the current step then the position should be set.
            numberOfIndicators == reporter.currentIndex -> {
              // This animates the indicator to the select color.
              indicator.animateViewColor(inactiveColor = controller.inactiveColor, activeColor = controller.activeColor, reverse = false)
              // Bumps up the size of the indicator
              indicator.layoutParams.width = controller.SHOE_EDGE_PADDING
              // Renders the % view on the indicator.
              indicatorPercent.visibility = View.VISIBLE
            }
            // If the current loop is the same as the previous step then animate the previous step to the original color.
            numberOfIndicators == reporter.previousIndex -> {
              indicator.animateViewColor(inactiveColor = controller.inactiveColor, activeColor = controller.activeColor, reverse = true)
              indicator.layoutParams.width = controller.INDICATOR_GAP
              indicatorPercent.visibility = View.GONE
            }
            // Aside from our passed or current step, we want all others set to our original gray.
            else -> {
              // Only the color resets here. Width and percent visibility keep their previous
              // values.
              indicator.setBackgroundColor(controller.inactiveColor)
            }
          }
          // Iterate in the direction indicated by increment.
          numberOfIndicators += increment
        }

        // Moving up from step 0
        val shouldNimble = reporter.previousIndex == 0 && reporter.currentIndex > 0

        // The tint runs only when leaving step 0 upward and uiState is not 1.
        if (shouldNimble && controller.uiState != 1) controller.animateTint()

        // Wait for the color animation to finish
        delay(controller.animationDuration)

        // Return the indicators to their default color.
        animateIndicators(controller.indicators, false, reporter.currentIndex, controller.interactive, controller.animationDuration)

        // Wait twice the animation duration before unlocking.
        delay(controller.animationDuration * 2)

        // The lock is held for three animation durations in total, for example 522 ms at 174 ms.
        controller.unlock()
      }
      is UserCompletedLacingAction -> {
        // Equal indexes count as not forward.
        val forward = reporter.currentIndex > reporter.startingIndex
        GlobalScope.launch(Dispatchers.Main) { moveCursorToLace(reporter, controller, forward) }
      }
      is SwipingLacingControllerAction -> {
        // Get the total number of indicators
        var numberOfIndicators = (0 until controller.indicators.childCount).fold(0) { runningTotal, index -> if (controller.indicators.getChildAt(index) is Space) runningTotal else runningTotal + 1 } - 1
        // Determine the direction of the iteration of the indicator.
        val increment = if (numberOfIndicators > 0) -1 else 1

        // Iterate over all the indicators
        (0 until controller.indicators.childCount).forEach { index ->

          // Skip any space indicators
          if (controller.indicators.getChildAt(index) is Space) return@forEach

          // Get the indicator and set the required colors for the indicator on the current loop
          val indicatorChild = controller.indicators.getChildAt(index)
          // Swiping only restyles indicators. It sends no request, takes no lock and does not
          // wait.
          val indicator = indicatorChild.findViewById<View>(R.id.view_indicator)
          val indicatorPercent = indicatorChild.findViewById<TextView>(R.id.view_indicator_percent)

          // Determines what to do with the indicator if we are currently interacting with the knob.
          when {
            // If the current loop is the same as the current step then the position should be set.
            numberOfIndicators == reporter.currentIndex -> {
              // This animates the indicator to the select color.
              indicator.animateViewColor(inactiveColor = controller.inactiveColor, activeColor = controller.activeColor, reverse = false)
              // Bumps up the size of the indicator
              indicator.layoutParams.width = controller.SHOE_EDGE_PADDING
              // Renders the % view on the indicator.
              indicatorPercent.visibility = View.VISIBLE
            }
            // If the current loop is the same as the previous step then animate the previous step to the original color.
            numberOfIndicators == reporter.previousIndex -> {
              indicator.animateViewColor(inactiveColor = controller.inactiveColor, activeColor = controller.activeColor, reverse = true)
              indicator.layoutParams.width = controller.INDICATOR_GAP
              indicatorPercent.visibility = View.GONE
            }
            // Aside from our passed or current step, we want all others set to our original gray.
            else -> {
              indicator.setBackgroundColor(controller.inactiveColor)
            }
          }
          // Iterate in the direction indicated by increment.
          numberOfIndicators += increment
        }
      }
    }
  }
}
