/*
 * Removes every update listener from the given animator when it is cancelled, while a normal end
 * leaves them attached.
 */
package com.jalsalix.adapt

import android.animation.Animator
import android.animation.ValueAnimator

class AnimatorCancelListener(private val thisApply: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) = thisApply.removeAllUpdateListeners()
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
