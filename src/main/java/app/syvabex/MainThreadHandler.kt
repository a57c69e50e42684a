/*
 * Holds an Android Handler on the main looper, or null when useMainLooper is false.
 */
package app.syvabex

import android.os.Handler
import android.os.Looper

class MainThreadHandler(useMainLooper: Boolean) {

    private val handler = if (useMainLooper) {
        Handler(Looper.getMainLooper())
    } else {
        null
    }
}
