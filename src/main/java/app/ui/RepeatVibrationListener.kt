/*
 * Vibrates the device for 100 milliseconds each time the animation it listens to starts another
 * cycle; start, end and cancel do nothing.
 */
package app.ui

import android.animation.Animator
import android.view.View
import com.jalsalix.adapt.ui.ktx.vibrate

class RepeatVibrationListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) = Unit

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) {
        view.context.vibrate(100L)
    }
}
