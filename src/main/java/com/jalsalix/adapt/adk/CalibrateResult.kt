/*
 * Turns a fitting-calibration state into a flat enum that names which step the calibration has
 * reached.
 */
package com.jalsalix.adapt.adk

import adapt.kit.model.CompletedFitCalibrateState
import adapt.kit.model.FitState
import adapt.kit.model.MaximumFoundFitCalibrateState
import adapt.kit.model.MovingToMaximumFitCalibrateState
import adapt.kit.model.MovingToZeroFitCalibrateState
import adapt.kit.model.TimeoutOccurredFitCalibrateState

enum class CalibrateResult {
    MOVING_TO_ZERO_FIT,
    COMPLETED_FIT,
    MOVING_TO_MAXIMUM_FIT,
    MAXIMUM_FOUND_FIT,
    CALIBRATE_TIMEOUT,
    NOT_REQUIRED;

    companion object {
        /**
         * Picks a constant by checking the state's runtime subtype. Any FitState not listed here
         * gives NOT_REQUIRED, so a new subtype lands there until it gets its own branch.
         */
        fun valueOf(result: FitState): CalibrateResult =
            when (result) {
                is MovingToZeroFitCalibrateState    -> MOVING_TO_ZERO_FIT
                is CompletedFitCalibrateState       -> COMPLETED_FIT
                is MovingToMaximumFitCalibrateState -> MOVING_TO_MAXIMUM_FIT
                is MaximumFoundFitCalibrateState    -> MAXIMUM_FOUND_FIT
                is TimeoutOccurredFitCalibrateState -> CALIBRATE_TIMEOUT
                else                                -> NOT_REQUIRED
            }
    }
}
