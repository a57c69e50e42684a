package com.jalsalix.adapt.ui.settings

import android.os.Looper
import android.view.MotionEvent
import android.view.View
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

/** Touches the middle of [view] as a finger does, through its window, and runs what the touch posts. */
fun tap(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
