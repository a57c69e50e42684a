/*
 * Three orthotics calibration steps, declared in order: insert, set shoes down, put on.
 */
package com.jalsalix.adapt.ui.onboarding

enum class CalibrateOrthoticsState {
    INSERT_ORTHOTICS,
    PUT_YOUR_SHOES_DOWN,
    PUT_ON_YOUR_SHOES
}
