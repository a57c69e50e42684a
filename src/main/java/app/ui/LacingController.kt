/*
 * Turns a draggable view into a stepped lace control: an index into an array of percents maps to a
 * y position between minY and maxY, and each move is reported through locationReporter as a
 * ShoeLocationReporter. attach must run first, since it sets the view and percents that moveLace,
 * moveToIndex, getCurrentY and indexForY read, and isReady must be true before either move method
 * acts. Index 0 sits at maxY and the last index at minY. A step by moveLace is refused with a
 * shake animation while the view is tagged LockState.LOCK or the shoe on this side is charging.
 */
package app.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import app.dispatch.UiActionRunnable
import com.jalsalix.adapt.adk.InMemoryCache
import app.adapt.kit.EnumHelpers
import enums.EnumUnboxing
import app.logging.Logger3
import com.jalsalix.adapt.ui.findClosestTo

/* Draggable that reports lace index changes based on the position of the drag */
class LacingController(@JvmField var shoeType: Int,
                       @JvmField val locationReporter: (ShoeLocationReporter) -> Unit) {
  @JvmField var locationOfStartingPointerInRespectiveToView: Float = 0f
  @JvmField var startingY: Float = 0f
  @JvmField var cancelX1: Float = 0f
  @JvmField var cancelX2: Float = 0f

  var ratchetMargin: Int = 50

  var unlaceMargin: Int = 50

  @JvmField var abort: Boolean = false
  @JvmField var isTracking: Boolean = false

  fun getMaxY(): Int {
    return maxYLazy.value
  }

  fun getMinY(): Int {
    return minYLazy.value
  }

  /**
   * Both lazies copy minY and maxY on their first read, so later writes to those fields do not
   * move the control; set them before the first getMinY or getMaxY call, which pointerRangeLazy
   * also triggers.
   */
  private val minYLazy: Lazy<Int> = lazy { minY }
  private val maxYLazy: Lazy<Int> = lazy { maxY }
  @JvmField val originLazy = lazy { 0 }
  @JvmField val pointerRangeLazy: Lazy<Int> = lazy { maxYLazy.value - minYLazy.value }
  @JvmField var minY: Int = 0
  @JvmField var maxY: Int = 0
  lateinit var laceControllerView: View
    private set

  @JvmField var currentIndex: Int = 0
  var pendingIndex: Int = 0
  @JvmField var targetIndex: Int = 0
  val indexLimit: Int = 20
  @JvmField var stepSize = 1

  /**
   * Steps the index by one in the chosen direction; at either end of the percents nothing is
   * reported or animated.
   */
  fun moveLace(increase: Boolean) {
    if (isReady) {
      if (laceControllerView.tag == LockState.LOCK || isShoeCharging()) {
        shakeAnimator?.let {
          if (!it.isRunning) {
            it.start()
          }
        }
      } else {
        // An index of 0 is treated as possibly unset, so it is read back from the view's position
        // with an exact nearest match before stepping.
        if (currentIndex == 0) {
          currentIndex = indexForY(laceControllerView.y, true)
        }
        val initialLaceValue = currentIndex
        var finalIndex = initialLaceValue
        if (increase && initialLaceValue < validPercents().size - 1) {
          finalIndex += 1
        } else if (!increase && currentIndex > 0) {
          finalIndex -= 1
        } else return
        // The start action is reported before currentIndex changes and the incremental action
        // after the animation starts; both carry the old index twice, then the new one.
        locationReporter(ShoeLocationReporter(
          laceControllerView, initialLaceValue, initialLaceValue, finalIndex, StartLacingControllerAction()))
        currentIndex = finalIndex
        val nextY = getCurrentY()

        laceControllerView
          .animate()
          .y(nextY)
          .setDuration(200)
          .start()

        val location = ShoeLocationReporter(
          laceControllerView, initialLaceValue, initialLaceValue, finalIndex, IncrementalLacingControllerAction())
        currentIndex = finalIndex
        locationReporter(location)
      }
    }
  }

  /**
   * Reads the current index back from the view's y, then animates to index and reports a completed
   * lacing; an index outside the percents does nothing, and preventMoveTo is only passed on inside
   * the report.
   */
  fun moveToIndex(index: Int, preventMoveTo: Boolean = false) {
    if (isReady) {
      startingY = laceControllerView.y
      val initialLaceValue = indexForY(startingY, false)
      targetIndex = initialLaceValue
      currentIndex = initialLaceValue

      if (index > -1 && index < validPercents().size) {
        if (currentIndex > -1 && currentIndex < validPercents().size) {
          if (targetIndex > -1 && targetIndex < validPercents().size) {
            val percentage = validPercents()[index] / validPercents()[validPercents().lastIndex]
            val nextY = getMaxY() - ((getMaxY() - getMinY()) * percentage)
            val location = ShoeLocationReporter(laceControllerView, targetIndex, currentIndex, index,
                                                UserCompletedLacingAction(), preventMoveTo)
            currentIndex = index
            locationReporter(location)
            laceControllerView
              .animate()
              .y(nextY)
              .setDuration(200)
              .start()
          }
        }
      }
    }
  }

  /**
   * With the default percents, minY 100 and maxY 500, index 10 gives 50 / 100 = 0.5 and y = 500 -
   * 400 * 0.5 = 300.
   */
  fun getCurrentY(): Float {
    val percentage = validPercents()[currentIndex] / validPercents()[validPercents().lastIndex]
    return getMaxY() - ((getMaxY() - getMinY()) * percentage)
  }

  lateinit var significantPercents: FloatArray
    private set

  fun attach(controllerView: View, percents: FloatArray) {
    laceControllerView = controllerView
    this.significantPercents = percents

    // Rocks the view to -4 and 4 degrees and back in 100 ms; a repeatCount of 2 plays it three
    // times in all.
    shakeAnimator = ObjectAnimator.ofFloat(
      controllerView, "rotation", 0f, -4f, 0f, 4f, 0f)
      .setDuration(100).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = 2
        addListener(RepeatVibrationListener(controllerView))
        addListener(RotationResetListener(controllerView))
      }
    controllerView.post(UiActionRunnable(this, controllerView, 3))

    controllerView.setOnTouchListener(DragTouchListener(controllerView, this, 0))
  }

  // Maps a y position of the controller to an index of the significant percents
  fun indexForY(input: Float, allowExactMatch: Boolean): Int {
    // minY and maxY must differ. With minY 100, maxY 500 and y 300, this gives 0.5, flipped to
    // 0.5, which times 100 is 50 at index 10.
    val pointerRangeExact = (input - getMinY()) / (getMaxY() - getMinY())
    val rangeRoundedWithOrigin = 1 - (pointerRangeExact)

    val rangeUsingPercents = rangeRoundedWithOrigin * validPercents().last()
    // The nearest percent's index, which the branches below compare with the pointer's percent.
    val indexOfRange = validPercents().findClosestTo(rangeUsingPercents)

    // Without an exact match the index changes only once the pointer has passed the neighbouring
    // percent: with the default percents and currentIndex 10, a pointer at 46 has nearest index 9
    // (45), which is not above 46, so 10 stays; at 43 the result becomes 9.
    return when {
      allowExactMatch -> indexOfRange

      indexOfRange < currentIndex ->
        if (validPercents()[indexOfRange] > (rangeUsingPercents))
          indexOfRange else
          currentIndex
      indexOfRange > currentIndex ->
        if (validPercents()[indexOfRange] < (rangeUsingPercents)) indexOfRange else
          currentIndex
      else -> indexOfRange
    }
  }

  /**
   * Equality and hashCode cover the drag fields, margins, abort, shoeType and locationReporter,
   * but not the indexes, view or readiness, so two controllers at different positions can be
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LacingController) return false

    if (locationOfStartingPointerInRespectiveToView.compareTo(other.locationOfStartingPointerInRespectiveToView) != 0) return false
    if (startingY.compareTo(other.startingY) != 0) return false
    if (cancelX1.compareTo(other.cancelX1) != 0) return false
    if (cancelX2.compareTo(other.cancelX2) != 0) return false
    if (ratchetMargin != other.ratchetMargin) return false
    if (unlaceMargin != other.unlaceMargin) return false
    if (abort != other.abort) return false
    if (shoeType != other.shoeType) return false
    if (locationReporter != other.locationReporter) return false

    return true
  }

  override fun hashCode(): Int {
    var result = locationOfStartingPointerInRespectiveToView.hashCode()
    result = 31 * result + startingY.hashCode()
    result = 31 * result + cancelX1.hashCode()
    result = 31 * result + cancelX2.hashCode()
    result = 31 * result + ratchetMargin
    result = 31 * result + unlaceMargin
    result = 31 * result + (if (abort) 1 else 0)
    result = 31 * result + EnumUnboxing.hashCodeOf(shoeType)
    result = 31 * result + locationReporter.hashCode()
    return result
  }

  override fun toString(): String {
    return "LacingController(" +
      "locationOfStartingPointerInRespectiveToView=$locationOfStartingPointerInRespectiveToView, " +
      "startingY=$startingY, " +
      "cancelX1=$cancelX1, " +
      "cancelX2=$cancelX2, " +
      "ratchetMargin=$ratchetMargin, " +
      "unlaceMargin=$unlaceMargin, " +
      "abort=$abort, " +
      "shoeType=${EnumHelpers.sideName(shoeType)}, " +
      "locationReporter=$locationReporter)"
  }

  var isReady = false

  @JvmField var shakeAnimator: ObjectAnimator? = null

  @JvmField var isCancelled = false

  @JvmField var isPressed = false

  lateinit var context: Context

  /**
   * Type 1 reads the left device's battery and type 2 the right; any other type is never counted
   * as charging.
   */
  fun isShoeCharging(): Boolean {
    return shoeType == 1 && InMemoryCache.leftDevice.battery.state.isCharging ||
      shoeType == 2 && InMemoryCache.rightDevice.battery.state.isCharging
  }

  /**
   * Reading significantPercents before attach throws, as it is lateinit; an empty array falls back
   * to the 21 percents 0, 5, ... 100 after a breadcrumb is logged.
   */
  fun validPercents(): FloatArray {
    val value = significantPercents
    if (value.isEmpty()) {
      Logger3.instance.logBreadcrumb("LacingController tried to use an empty array of percents.")
      return defaultPercents.value
    } else {
      return value
    }
  }

  companion object {
    /**
     * Built once and shared by every controller.
     */
    private val defaultPercents: Lazy<FloatArray> = lazy {
      FloatArray(21) {
        it.toFloat() * 5
      }
    }
  }
}
