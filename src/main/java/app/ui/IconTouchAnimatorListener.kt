/*
 * Scales the view equally in X and Y by each animated value, which must be a Float.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View

internal class IconTouchAnimatorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    view.scaleX = animation.animatedValue as Float
    view.scaleY = animation.animatedValue as Float
  }
}
