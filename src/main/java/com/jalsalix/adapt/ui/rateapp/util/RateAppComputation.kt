package com.jalsalix.adapt.ui.rateapp.util

import com.jalsalix.adapt.ui.rateapp.util.RateAppConstants.DISPLAY_OCCURRENCE_COUNT
import com.jalsalix.adapt.ui.rateapp.util.RateAppConstants.NO_LONGER_SHOW_FOR_VERSION

/**
 * Contains the logic to determine when to display up RateAppDialog. This object does not contain any
 * singleton state or access any singleton instances.
 */
internal object RateAppComputation {
    private val versionCode: Int by lazy(LazyThreadSafetyMode.NONE) { 1905171519 }

    internal fun canDisplayApp(state: Int): Boolean {
        // Shows only on positive multiples of DISPLAY_OCCURRENCE_COUNT: states 3, 6 and 9 show,
        // while 0 and the opt-out value -1 never do.
        return state > 0 && state % DISPLAY_OCCURRENCE_COUNT == 0
    }

    internal fun wasOldVersion(previousVersion: Int): Boolean {
        // A missing stored version reads back as this same value, so it never counts as old.
        return previousVersion < versionCode
    }

    internal fun hasAskedToNoLongerShow(state: Int): Boolean
            = state == NO_LONGER_SHOW_FOR_VERSION

    /**
     * Every state except the opt-out value is counted, including 0.
     */
    internal fun shouldBeIncremented(state: Int): Boolean = state > NO_LONGER_SHOW_FOR_VERSION
}
