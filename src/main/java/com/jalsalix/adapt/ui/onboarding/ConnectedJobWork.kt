/*
 * Plays the switch to the connected state. It fades the headline title and first message out,
 * calls updateConnectedUi between two 200 ms pauses, and fades both back in. Then it plays the
 * checkmark, cancels the tap-to-confirm job and ends the pulsing animation.
 */
package com.jalsalix.adapt.ui.onboarding

import android.animation.Animator
import android.widget.TextView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.helper.simpleFade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun PairingShoeFragment.connectedJobWork() {
    requireView().findViewById<TextView>(R.id.messaging_headline_title).simpleFade()
    requireView().findViewById<TextView>(R.id.messaging_headline_message_1).simpleFade()
    withContext(Dispatchers.Default) {
        delay(200)
    }
    updateConnectedUi()
    withContext(Dispatchers.Default) {
        delay(200)
    }
    requireView().findViewById<TextView>(R.id.messaging_headline_title).simpleFade(fadeIn = true)
    requireView().findViewById<TextView>(R.id.messaging_headline_message_1).simpleFade(fadeIn = true)
    checkmarkIcon?.playAnimation()
    tapToConfirmJob?.cancel()
    // The listener is added before end() so that this end call reaches onAnimationEnd. That leaves
    // the lights fully opaque. If pulsingAnimator is null, the lights keep their alpha.
    pulsingAnimator?.apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lights?.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        end()
    }
}
