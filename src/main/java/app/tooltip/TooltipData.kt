/*
 * Holds a tooltip's texts plus the placement tweaks, alphas and timings its pop-up view reads;
 * each tuning value defaults to a companion constant, with delays and durations in milliseconds.
 */
package app.tooltip

/**
 * Delays count from the entry start, about 100 ms after the window is added: with defaults the
 * overlay dims over 0–500 ms, the pop-up fades in from 340 to 840 ms and its content from 700 to
 * 1000 ms.
 */
data class TooltipData(
    val title: String,
    val message: String,
    val actionButtonMsg: String? = null,
    val step: String? = null,
    val stepContentDescription: String? = null,
    val blend: Boolean = false,
    val verticalAdjustment: Int = DEFAULT_VALUE_VERTICAL_ADJUSTMENT,
    val gravityOverride: Int = DEFAULT_VALUE_GRAVITY_OVERRIDE,
    val overlayAlphaInDuration: Long = DEFAULT_OVERLAY_ALPHA_IN_DURATION,
    val overlayAlphaEndValue: Float = DEFAULT_VALUE_OVERLAY_ALPHA_END,
    val focusedViewAlphaInDelay: Long = DEFAULT_FOCUSED_VIEW_ALPHA_IN_DELAY,
    val focusedViewAlphaInDuration: Long = DEFAULT_FOCUSED_VIEW_ALPHA_IN_DURATION,
    val popUpTranslationInDelay: Long = DEFAULT_POP_UP_TRANSLATION_IN_DELAY,
    val popUpTranslationInDuration: Long = DEFAULT_POP_UP_TRANSLATION_IN_DURATION,
    val popUpBounceFrequency: Double = DEFAULT_VALUE_POP_UP_BOUNCE_FREQUENCY,
    val popUpContentAlphaInDelay: Long = DEFAULT_POP_UP_CONTENT_ALPHA_IN_DELAY,
    val popUpContentAlphaInDuration: Long = DEFAULT_POP_UP_CONTENT_ALPHA_IN_DURATION,
    val alphaOutDuration: Long = DEFAULT_ALPHA_OUT_DURATION
) {

    companion object {
        const val DEFAULT_VALUE_VERTICAL_ADJUSTMENT = 0
        /**
         * Zero lets the free space below the anchor decide; otherwise 2 puts the pop-up below the
         * anchor and any other value puts it above.
         */
        const val DEFAULT_VALUE_GRAVITY_OVERRIDE = 0
        const val DEFAULT_OVERLAY_ALPHA_IN_DURATION = 500L
        const val DEFAULT_VALUE_OVERLAY_ALPHA_END = 0.8F
        const val DEFAULT_FOCUSED_VIEW_ALPHA_IN_DELAY = 0L
        const val DEFAULT_FOCUSED_VIEW_ALPHA_IN_DURATION = 400L
        const val DEFAULT_POP_UP_TRANSLATION_IN_DELAY = 340L
        const val DEFAULT_POP_UP_TRANSLATION_IN_DURATION = 500L
        const val DEFAULT_VALUE_POP_UP_BOUNCE_FREQUENCY = 8.0
        const val DEFAULT_POP_UP_CONTENT_ALPHA_IN_DELAY = 700L
        const val DEFAULT_POP_UP_CONTENT_ALPHA_IN_DURATION = 300L
        const val DEFAULT_ALPHA_OUT_DURATION = 600L
    }
}
