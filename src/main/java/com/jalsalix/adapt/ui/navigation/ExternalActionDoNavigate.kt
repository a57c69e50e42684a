/*
 * Base for navigations that fire an implicit Intent for a system action instead of a named
 * activity class.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Context
import android.content.Intent

abstract class ExternalActionDoNavigate : UiDoNavigate() {

    abstract val action: String

    /**
     * Each launch runs in a new task, is left out of history and recents, and gets subclass extras
     * last.
     */
    override fun generateIntent(context: Context): Intent =
        Intent(action)
            .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            .apply { addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY) }
            .apply { addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) }
            .also { applyToIntent(it) }

    /**
     * Starts from any Context. Because of the new-task flag, a Context that is not an Activity
     * works.
     */
    open fun from(from: Context) {
        generateIntent(from).also {
            from.startActivity(it)
        }
    }

    /**
     * Casts to Context, so any other argument throws ClassCastException.
     */
    override fun from(from: Any) = from(from as Context)
}
