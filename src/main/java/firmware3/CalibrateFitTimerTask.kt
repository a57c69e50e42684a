package firmware3

import adapt.kit.model.TimeoutOccurredFitCalibrateState
import nordanor.controller.Side
import java.util.TimerTask

/**
 * [CalibrateFitTimerTask] is a timer task that marks both sides of the calibration as timed out.
 * @param calibrator the [NordaNorCalibrator] to send the timeout state to
 */
class CalibrateFitTimerTask(private val calibrator: NordaNorCalibrator) : TimerTask() {
    /**
     * Both sides are set before processState so the timeout branch matches. cancelTimer stops this
     * timer from firing again.
     */
    override fun run() {
        calibrator.leftState = TimeoutOccurredFitCalibrateState(Side.LEFT)
        calibrator.rightState = TimeoutOccurredFitCalibrateState(Side.RIGHT)
        calibrator.cancelTimer()
        calibrator.processState()
    }
}
