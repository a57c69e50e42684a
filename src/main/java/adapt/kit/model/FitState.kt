/*
 * Base for per-shoe fit calibration states.
 */
package adapt.kit.model

import android.os.Parcelable
import nordanor.controller.Side

/**
 * Base class of the fit calibrate states.
 */
abstract class FitState(open val shoe: Side): Parcelable {
    abstract val stateName:String
    /**
     * Set at construction from the runtime subclass, and true only for the four listed state
     * types.
     */
    val calibrating:Boolean = (this is TimeoutOccurredFitCalibrateState) ||
            (this is LostConnectionDuringFitCalibrateState) ||
            (this is CanceledFitCalibrateState) ||
            (this is CompletedFitCalibrateState)
}
