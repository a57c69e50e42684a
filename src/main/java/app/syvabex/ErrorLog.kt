package app.syvabex

import android.os.Looper

/**
 * The pairing flow's guard: pairing is started from the main thread only.
 */
internal object ErrorLog {
    fun checkThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Pairing must start on the main thread" }
}
