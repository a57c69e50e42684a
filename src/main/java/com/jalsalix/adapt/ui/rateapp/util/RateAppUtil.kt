package com.jalsalix.adapt.ui.rateapp.util

import android.content.Context
import com.jalsalix.adapt.BigfootApplication

/**
 * Wrapper to configure and interact with all Rate App logic
 */
object RateAppUtil {
    /**
     * Lazy, so preferences are opened only on first use, after the application instance is
     * available.
     */
    private val settings by lazy { RateAppSettings(BigfootApplication.APPLICATION as Context) }
    private val computation = RateAppComputation

    /**
     * Uses the number of occurrences to see if we can display the dialog to rate app.
     * @return True if we should display dialog to rate app, false otherwise.
     */
    fun canDisplayRateAppDialog(): Boolean {
        // The decision uses the value read before incrementing: a stored 3 shows the dialog and
        // leaves 4.
        var state = settings.state

        if (computation.shouldBeIncremented(state)) {
            settings.increment()
        } else if (computation.hasAskedToNoLongerShow(state) && computation.wasOldVersion(settings.ratedPreviousAppVersion)) {
            // After an opt-out from an older version, this check counts as the first, so it does
            // not show; 2 is stored.
            settings.reset()
            state = RateAppConstants.FIRST_CHECK_FOR_SHOW_ATTEMPT
            settings.increment()
        }

        return computation.canDisplayApp(state)
    }

    /**
     * Tells us to no longer show the dialog to rate app.
     */
    fun noLongerShowDialog() {
        settings.noLongerShowDialog()
    }
}
