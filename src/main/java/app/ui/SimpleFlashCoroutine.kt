/*
 * Waits delayIn, shows the view, waits delayOut, then hides it again: either by text alpha plus a
 * background color switch from before to after, or by the view's own alpha.
 */
package app.ui

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun simpleFlash(
    delayIn: Long,
    view: View,
    useBackground: Boolean,
    textView: TextView,
    background: View,
    before: Int,
    delayOut: Long,
    after: Int
) {
    delay(delayIn)
    view.visibility = View.VISIBLE
    if (useBackground) {
        textView.alpha = 1f
        background.setBackgroundColor(before)
    } else {
        view.alpha = 1f
    }
    delay(delayOut)
    if (useBackground) {
        textView.alpha = 0f
        background.setBackgroundColor(after)
    } else {
        view.alpha = 0f
    }
}
