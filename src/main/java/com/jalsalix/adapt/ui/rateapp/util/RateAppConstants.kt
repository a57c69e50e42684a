/*
 * Counter values for rate-app prompts: start value, display interval and opt-out marker.
 */
package com.jalsalix.adapt.ui.rateapp.util

internal object RateAppConstants {
    const val DISPLAY_OCCURRENCE_COUNT = 3
    const val FIRST_CHECK_FOR_SHOW_ATTEMPT = 1

    const val NO_LONGER_SHOW_FOR_VERSION = -1

}
