/*
 * Copies each frame's animated value into both scaleX and scaleY so the view scales evenly; the
 * animator must produce Float values or the cast throws.
 */
package com.jalsalix.adapt

import android.animation.ValueAnimator
import android.view.View

class AnimateIconTouchUpdateListener(
    private val view: View,
    private val completed: () -> Unit,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.scaleX = animation.animatedValue as Float
        view.scaleY = animation.animatedValue as Float
    }
}
