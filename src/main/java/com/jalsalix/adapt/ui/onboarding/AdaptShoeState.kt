/*
 * Lists six onboarding milestones, from starting through unlacing and tightening to enabling each
 * shoe.
 */
package com.jalsalix.adapt.ui.onboarding

enum class AdaptShoeState {
    HAS_STARTED,
    HAS_UNLACED,
    HAS_TIGHTENED_TO_MAX,
    HAS_TIGHTENED_TO_PRESETS,
    LEFT_SHOE_ENABLED,
    RIGHT_SHOE_ENABLED
}
