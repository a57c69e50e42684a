package com.jalsalix.adapt.ui.modes.view

import android.animation.Animator

/**
 * Convenience class that implements [Animator.AnimatorListener] so only [onAnimationEnd] needs to be overridden.
 */
abstract class AnimationListener: Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationStart(animation: Animator){}
    override fun onAnimationRepeat(animation: Animator){}
    /**
     * Animator also calls onAnimationEnd after a cancel, so end-only overrides see cancellations
     * too.
     */
    override fun onAnimationCancel(animation: Animator){}
}
