/*
 * Contract of a navigation: build an Intent, start it from a caller of type From, and return To.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Context
import android.content.Intent

interface DoNavigate<From, To> {
    fun generateIntent(context: Context): Intent
    fun from(from: From): To
    /**
     * Hook for subclasses to add extras; it does nothing unless overridden.
     */
    fun applyToIntent(intent: Intent) {}
    fun noHistory(intent: Intent) {
        // The new activity starts in a fresh task after the existing task is cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
