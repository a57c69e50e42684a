/*
 * Base for navigations that open one Activity class. generateIntent builds an explicit Intent and
 * lets subclasses add extras through applyToIntent. When noHistory is set, it also adds the
 * clear-task flags. from then starts the Intent, for a result if startForResult is set, and
 * finishes the caller for noHistory.
 */
package com.jalsalix.adapt.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

abstract class ActivityDoNavigate<A : Activity>(
    open val activityClz: Class<A>,
    open val startForResult: Boolean = false
) : UiDoNavigate() {

    companion object {
        /**
         * Every subclass that sets startForResult starts its activity with this same code.
         */
        const val ACTIVITY_REQUEST_CODE = 23
    }

    protected open val noHistory: Boolean = false

    override fun generateIntent(context: Context) =
        Intent(context, activityClz)
            .also { applyToIntent(it) }
            .also { if (noHistory) noHistory(it) }

    open fun from(from: Activity) {
        generateIntent(from).also {
            if (startForResult) {
                from.startActivityForResult(it, ACTIVITY_REQUEST_CODE)
            } else {
                from.startActivity(it)
            }
            if (noHistory) {
                from.finish()
            }
            // Applies the transition resources from UiDoNavigate after the start and any finish.
            from.overridePendingTransition(animateIn, animateOut)
        }
    }

    /**
     * The untyped entry point casts to Activity, so any other argument throws ClassCastException.
     */
    override fun from(from: Any) = from(from as Activity)
}
