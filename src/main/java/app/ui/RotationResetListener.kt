/*
 * Resets the view's rotation to zero when its animation is cancelled; a normal end keeps whatever
 * angle it reached.
 */
package app.ui

import android.animation.Animator
import android.view.View

class RotationResetListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) = Unit

    override fun onAnimationCancel(animator: Animator) {
        view.rotation = 0f
    }

    override fun onAnimationRepeat(animator: Animator) = Unit
}
