package com.jalsalix.adapt.ui.settings

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the paused main looper until [done] holds; fails naming [what] after about 20 s. */
fun idleUntil(what: String, done: () -> Boolean) {
    repeat(4000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    throw AssertionError("no $what within 20 s")
}
