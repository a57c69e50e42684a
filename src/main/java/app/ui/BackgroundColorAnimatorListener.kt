/*
 * Paints the view's background with each animated value; the animator must emit Int color values.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View

internal class BackgroundColorAnimatorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    view.setBackgroundColor(animation.animatedValue as Int)
  }
}
