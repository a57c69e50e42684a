/*
 * Calls the completed callback from onAnimationEnd and ignores the other events; Animator also
 * calls onAnimationEnd after a cancel, so the callback runs then too.
 */
package com.jalsalix.adapt

import android.animation.Animator
import android.view.View

class AnimateIconTouchEndListener(
    private val view: View,
    private val completed: () -> Unit,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) = completed()
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
