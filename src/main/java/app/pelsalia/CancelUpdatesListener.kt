/*
 * Animator listener that, on cancellation, removes every update listener from the held
 * ValueAnimator so no further frame callbacks run; start, end and repeat do nothing.
 */
package app.pelsalia

import android.animation.Animator
import android.animation.ValueAnimator

class CancelUpdatesListener(
    private val valueAnimator: ValueAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // Noop for start
    }

    override fun onAnimationEnd(animator: Animator) {
        // Noop for end
    }

    override fun onAnimationCancel(animator: Animator) {
        valueAnimator.removeAllUpdateListeners()
    }

    override fun onAnimationRepeat(animator: Animator) {
        // Noop for repeat
    }
}
