/*
 * Clears the owning adapter's animating flag when the row highlight animation ends, so the adapter
 * accepts taps and default selection again.
 */
package app.modes

import android.animation.Animator

class ModeAnimationListener(private val owner: ModeListAdapter) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) { }

    override fun onAnimationEnd(animator: Animator) {
        owner.animating = false
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }

}
