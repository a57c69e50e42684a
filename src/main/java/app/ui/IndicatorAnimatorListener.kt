/*
 * Marks one indicator bar active on each animation update, chosen by the animator's Int value, and
 * resets every other bar to the inactive color.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R

class IndicatorAnimatorListener(private val animator: ValueAnimator, private val count: Int, private val viewGroup: ViewGroup) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    // Bars sit at odd child indices between spacers, so value 3 maps to child 7; the end value
    // count matches no bar.
    val animatedViewIndex = (animator.animatedValue as Int) * 2 + 1
    for (i in 0 until count) {
      val viewIndex = i * 2 + 1
      val immutableValue = viewIndex
      val view = viewGroup.getChildAt(viewIndex)
          ?: throw IndexOutOfBoundsException("Index: $immutableValue, Size: ${viewGroup.childCount}")

      if (viewIndex == animatedViewIndex) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.indicator_active))
      } else {
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.indicator_inactive))
      }
    }
  }

}
