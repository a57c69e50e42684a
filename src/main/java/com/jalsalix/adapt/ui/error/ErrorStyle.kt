package com.jalsalix.adapt.ui.error

/**
 * Ways to display errors on the screen.
 * */
enum class ErrorStyle {
    /**
     * Reordering entries changes their ordinal values.
     */
    NEW_ACTIVITY,
    BLUR_WITH_DIALOG,
    BLUR_FULL_SCREEN
}
