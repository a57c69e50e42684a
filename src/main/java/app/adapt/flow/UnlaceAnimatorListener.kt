/*
 * Starts the lacing view's animation when the unlace icon's slide ends; other animator events keep
 * the adapter's empty defaults.
 */
package app.adapt.flow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity

class UnlaceAnimatorListener(private val activity: GoogleVoicePromptActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.lacingView.playAnimation()
    }
}
