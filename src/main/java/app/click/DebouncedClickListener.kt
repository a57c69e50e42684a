/*
 * Forwards a click to the delegate only if more than debounceIntervalMs milliseconds have passed
 * since the last forwarded click, which all instances share through the companion.
 */
package app.click

import android.view.View

class DebouncedClickListener(private val delegate: View.OnClickListener, private val debounceIntervalMs: Int):
    View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > debounceIntervalMs) {
            lastClickTime = currentTime
            delegate.onClick(v)
        }
    }

    companion object {
        private var lastClickTime: Long = 0
    }
}
