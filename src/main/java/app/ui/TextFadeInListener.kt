/*
 * After an animation ends, sets new text and fades the view in.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView

class TextFadeInListener(
    private val textView: TextView,
    private val text: String,
    private val duration: Long
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The view's animator keeps a set listener for later runs, so clearing it stops the
        // fade-in's end from calling back here.
        textView.animate().setListener(null)  // Remove the listener
        textView.text = text

        textView.animate().setDuration(duration).alpha(1f).start()
    }
}
