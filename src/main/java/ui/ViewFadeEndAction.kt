package ui

import android.widget.TextView

/**
 * Runs when a text view has faded out; kind 1 (the light pack subtitle) clears its text, so a later
 * subtitle fades in from an empty view.
 */
class ViewFadeEndAction(private val view: TextView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) view.text = ""
    }
}
