package com.jalsalix.adapt.ui.settings

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the paused main looper until [done] holds, while the work on real threads (the stand-in shoes' radio threads,
 * the stand-in servers) answers; fails naming [what] after 60 s of real time, so that a slow machine passes.
 */
fun idleUntil(what: String, done: () -> Boolean) {
    val deadline = System.nanoTime() + 60_000_000_000L
    while (!done()) {
        if (System.nanoTime() - deadline > 0) throw AssertionError("no $what within 60 s")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
