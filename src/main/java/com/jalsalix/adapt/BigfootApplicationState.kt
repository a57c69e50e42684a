/*
 * Tracks whether the app process is in the foreground from process-wide start and stop events. It
 * also keeps two pending flags, and every process stop resets both of them.
 */
package com.jalsalix.adapt

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object BigfootApplicationState : DefaultLifecycleObserver {
    var isInBackground: Boolean
    var hasPendingSplash = false
    var hasPendingLaunch = false

    /**
     * Registration runs on first access to the object. A process that has already started gets
     * onStart replayed at once, which sets isInBackground to false.
     */
    init {
        isInBackground = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        isInBackground = true
        hasPendingLaunch = false
        hasPendingSplash = false
    }

    override fun onStart(owner: LifecycleOwner) {
        isInBackground = false
    }
}
