package shoes

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the paused main looper's work until [done] holds or 20 s have passed, while the stand-in shoes answer on
 * their radio threads; returns whether it holds.
 */
fun idleUntil(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return done()
}
