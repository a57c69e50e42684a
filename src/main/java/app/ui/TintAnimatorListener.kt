/*
 * Sets the image tint to each animated value as a one-color ColorStateList; values must be Int
 * colors.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.ImageView

internal class TintAnimatorListener(private val imageView: ImageView) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    imageView.imageTintList = ColorStateList.valueOf(animation.animatedValue as Int)
  }
}
