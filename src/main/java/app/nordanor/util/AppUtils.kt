package app.nordanor.util

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import app.ui.CallbackAnimatorListener
import app.ui.IconTouchAnimatorListener

/**
 * Pulses the tapped icon up to 1.07 and back (two 200 ms passes), then runs [action].
 */
fun View.pulseView(action: () -> Unit) {
    ValueAnimator.ofFloat(1f, 1.07f).apply {
        interpolator = AnticipateOvershootInterpolator()
        duration = 200
        repeatCount = 1
        repeatMode = ValueAnimator.REVERSE
        addUpdateListener(IconTouchAnimatorListener(this@pulseView))
        addListener(CallbackAnimatorListener(action))
    }.start()
}

@JvmName("pulseViewOf")
fun pulseView(view: View, action: () -> Unit) = view.pulseView(action)

/**
 * The tapped icon's action, after the same pulse.
 */
fun View.performAction(action: () -> Unit) = pulseView(action)
