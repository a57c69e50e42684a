package app.ui

import android.animation.Animator

class UnitCallbackAnimatorListener(private val callback: () -> Unit) : Animator.AnimatorListener {
  // We don't need these, but AnimatorListener is an interface rather
  // than an abstract class, so they have to be overridden
  override fun onAnimationCancel(animation: Animator) {}

  /**
   * Android also calls onAnimationEnd after a cancel, so the callback runs on cancellation as
   * well.
   */
  override fun onAnimationEnd(animation: Animator) = callback()

  override fun onAnimationRepeat(animation: Animator) {}

  override fun onAnimationStart(animation: Animator) {}
}
