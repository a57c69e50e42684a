/*
 * Clears every update listener from the constructor's ValueAnimator when it is cancelled; start,
 * repeat and end do nothing.
 */
package app.lacing.animation

import android.animation.Animator
import android.animation.ValueAnimator

class AnimatorCleanupListener(private val animator: ValueAnimator) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animator: Animator) {
  }

  override fun onAnimationEnd(animator: Animator) {
  }

  override fun onAnimationStart(animator: Animator) {
  }

  override fun onAnimationCancel(animator: Animator) {
    // Here this.animator is the constructor's animator, not the callback parameter.
    this.animator.removeAllUpdateListeners()
  }
}
