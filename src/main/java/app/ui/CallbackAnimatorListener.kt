/*
 * Animator listener that runs the callback on animation end, which Android also reports after a
 * cancel; other events do nothing.
 */
package app.ui

import android.animation.Animator

class CallbackAnimatorListener(private val callback: () -> Unit) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animation: Animator) {
    // no op
  }

  override fun onAnimationEnd(animation: Animator) = callback()

  override fun onAnimationCancel(animation: Animator) {
    // no op
  }

  override fun onAnimationStart(animation: Animator) {
    // no op
  }
}
