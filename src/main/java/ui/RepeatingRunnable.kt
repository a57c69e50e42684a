/*
 * Runs the action and reposts itself to the same handler after each run.
 */
package ui

import android.os.Handler

class RepeatingRunnable(val action: () -> Unit, val handler: Handler) : Runnable {
    override fun run() {
        action()
        handler.post(this)
    }
}
