/*
 * Runs a two-sided lace calibration. It turns the foot presence sensors off, reads both lace
 * positions, drives both sides to zero and then to 100, takes each side's reported maximum and
 * turns the sensors back on. Device results reach handleResult through the callbacks registered on
 * the two KitControllers. handleResult updates leftState or rightState and calls processState,
 * which reads the pair, tells the Listener and sends the next command. Most steps wait for both
 * sides. A timeout, a lost connection or cancel() ends the run through reset.
 */
package firmware3

import adapt.kit.model.AlreadyAtZeroFitCalibrateState
import adapt.kit.model.AtZeroFitCalibrateState
import adapt.kit.model.CanceledFitCalibrateState
import adapt.kit.model.CompletedFitCalibrateState
import adapt.kit.model.FitState
import adapt.kit.model.LostConnectionDuringFitCalibrateState
import adapt.kit.model.MaximumFoundFitCalibrateState
import adapt.kit.model.MovingToMaximumFitCalibrateState
import adapt.kit.model.MovingToZeroFitCalibrateState
import adapt.kit.model.NotStartedFitCalibrateState
import adapt.kit.model.StartingFitCalibrateState
import adapt.kit.model.TimeoutOccurredFitCalibrateState
import adapt.kit.model.TurningOffFpsFitCalibrateState
import adapt.kit.model.TurningOnFpsFitCalibrateState
import nordanor.controller2.KitController
import nordanor.controller.Side
import app.adapt.kit.LacingValue
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNorResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.DeviceError
import app.syvabex.FootPresenceSensorDisableResult
import app.syvabex.FootPresenceSensorEnabledResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.ResultCallback
import core.AppContext
import java.util.Timer

/**
 * [NordaNorCalibrator] handles communication with the adapt devices and allows the client to
 * listen in a convenient fashion.
 */
class NordaNorCalibrator(
    private val adaptIdentifier: AdaptIdentifier,
    private val leftCalibrator: KitController,
    private val rightCalibrator: KitController,
    private val calibrationListener: Listener
) : Cancellable {

    /**
     * Public and mutable, so CalibrateFitTimerTask can mark both sides timed out; processState
     * acts only on combinations of these two values.
     */
    var leftState: FitState = NotStartedFitCalibrateState(Side.LEFT)
    var rightState: FitState = NotStartedFitCalibrateState(Side.RIGHT)

    private val timeoutMillis = 40000L
    /**
     * The shared counter gives each instance's timer thread its own name, for example
     * CalibrateFitTimer-1 for the first.
     */
    private val timer: Timer = Timer("CalibrateFitTimer-" + (CalibrateFitIds.counter.incrementAndGet()))
    /**
     * -1 means no maximum captured yet; captured values are at least 10, so they never clash with
     * it.
     */
    private var pendingLeftPosition = -1
    private var pendingRightPosition = -1

    init {
        calibrationListener.onEvent(leftState)
        calibrationListener.onEvent(rightState)
    }

    //region Listeners
    private val leftResultListener = object : ResultCallback<NordaNorResult, DeviceError> {
        // Successes from either controller go to the same handler, which reads the result's
        // isLPrefixed or isNotLPrefixed to decide the side.
        override fun onSuccess(result: NordaNorResult) {
            handleResult(result)
        }

        // Cancels only the left side; processState reports Canceled once the right side is
        // Canceled too.
        override fun onError(error: DeviceError) {
            leftState = CanceledFitCalibrateState(Side.LEFT)
            processState()
        }
    }

    private val rightResultListener = object : ResultCallback<NordaNorResult, DeviceError> {
        override fun onSuccess(result: NordaNorResult) {
            handleResult(result)
        }

        override fun onError(error: DeviceError) {
            rightState = CanceledFitCalibrateState(Side.RIGHT)
            processState()
        }
    }

    //endregion

    init {
        // This block must stay below the listener properties, because Kotlin initializes in source
        // order; hasCallback stops a controller from getting the same listener twice.
        if (!leftCalibrator.hasCallback(leftResultListener)) {
            leftCalibrator.addCallback(leftResultListener)
        }

        if (!rightCalibrator.hasCallback(leftResultListener)) {
            rightCalibrator.addCallback(rightResultListener)
        }
    }

    //region Business logic

    // Results of both shoes arrive on IO threads at once: one at a time, so that a step is sent once.
    @Synchronized
    private fun handleResult(result: NordaNorResult) {
        // isLPrefixed picks the side and otherwise right is meant; result types other than the
        // five handled ones are ignored.
        when (result) {
            is LaceGetPercentResult -> {
                // Above 1 percent needs a move to zero, while 0 or 1 counts as already there: 1
                // gives AlreadyAtZero and 2 gives MovingToZero.
                if (result.lacingPosition.absolute.percent > 1) {
                    if (result.isLPrefixed) {
                        leftState = MovingToZeroFitCalibrateState(Side.LEFT)
                    } else {
                        rightState = MovingToZeroFitCalibrateState(Side.RIGHT)
                    }
                } else {
                    if (result.isLPrefixed) {
                        leftState = AlreadyAtZeroFitCalibrateState(Side.LEFT)
                    } else {
                        rightState = AlreadyAtZeroFitCalibrateState(Side.RIGHT)
                    }
                }
                // Nothing is sent until the other side's reading gives processState a matching
                // pair.
                processState()
            }
            is LacePercentNotificationResult -> {
                AppContext.get().log("NordaNorFitCalibrate", "servoPosition " + result.lacingPosition.absolute)
                // A 0 reading marks its side AtZero unless both sides are already MovingToMaximum.
                // In that case it goes to the else branch and is recorded as 10.
                if (result.lacingPosition.absolute.percent == 0 && (leftState != MovingToMaximumFitCalibrateState(Side.LEFT) || rightState != MovingToMaximumFitCalibrateState(Side.RIGHT))) {
                    if (result.isLPrefixed) {
                        leftState = AtZeroFitCalibrateState(Side.LEFT)
                    } else {
                        rightState = AtZeroFitCalibrateState(Side.RIGHT)
                    }
                    processState()
                }
                else {
                    // use at least 10 as the reported maximum position
                    var newPosition = maxOf(result.lacingPosition.absolute.percent, 10)
                    // A reading counts only for a side that is MovingToMaximum, and a later
                    // reading replaces an earlier one. If left reports 60 and then 72, and right
                    // then reports 70, the result is MaximumFound with left 72 and right 70.
                    if (result.isLPrefixed && leftState == MovingToMaximumFitCalibrateState(Side.LEFT)) {
                        pendingLeftPosition = newPosition
                    }
                    else if (result.isNotLPrefixed && rightState == MovingToMaximumFitCalibrateState(Side.RIGHT)) {
                        pendingRightPosition = newPosition
                    }
                    // Both pending values are cleared after use, so the next run starts empty.
                    if (leftState is MovingToMaximumFitCalibrateState && rightState is MovingToMaximumFitCalibrateState && pendingRightPosition > -1 && pendingLeftPosition > -1) {
                        leftState = MaximumFoundFitCalibrateState(Side.LEFT, pendingLeftPosition)
                        rightState = MaximumFoundFitCalibrateState(Side.RIGHT, pendingRightPosition)
                        pendingLeftPosition = -1
                        pendingRightPosition = -1
                        processState()
                    }
                }
            }
            is FootPresenceSensorDisableResult -> {
                if (result.isLPrefixed) {
                    leftState = StartingFitCalibrateState(Side.LEFT)
                } else {
                    rightState = StartingFitCalibrateState(Side.RIGHT)
                }
                processState()
            }
            is FootPresenceSensorEnabledResult -> {
                // No processState call, because the Listener was already told Completed when the
                // maximums were found.
                leftState = CompletedFitCalibrateState(Side.LEFT)
                rightState = CompletedFitCalibrateState(Side.RIGHT)
            }
            is ConnectionUpdateResult -> {
                // one of the sides lost connection
                if (result.isLPrefixed) {
                    leftState = LostConnectionDuringFitCalibrateState(Side.LEFT)
                } else {
                    rightState = LostConnectionDuringFitCalibrateState(Side.RIGHT)
                }
                processState()
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * Clears pending maxima, sets both callbacks again and cancels the timer. With true it marks
     * both sides Canceled and reports them. With false it keeps the current states, which the
     * timeout and lost-connection branches have already reported.
     */
    private fun reset(shouldResetStates: Boolean) {
        pendingLeftPosition = -1
        pendingRightPosition = -1
        leftCalibrator.setCallback(leftResultListener)
        rightCalibrator!!.setCallback(rightResultListener)
        cancelTimer()
        if (shouldResetStates) {
            leftState = CanceledFitCalibrateState(Side.LEFT)
            rightState = CanceledFitCalibrateState(Side.RIGHT)
            processState()
        }
    }

    /**
     * A cancelled java.util.Timer takes no new tasks, so this instance's timer cannot be used
     * again; purge drops cancelled tasks from its queue.
     */
    fun cancelTimer() {
        timer.cancel()
        timer.purge()
    }

    /**
     * Branches are tried in order and the first match wins. It shares a monitor with handleResult,
     * and JVM monitors are reentrant, so calls from handleResult and from reset do not block
     * themselves.
     */
    @Synchronized
    fun processState() {
        // Each branch sees the same pair even if the fields change. The == checks call equals on
        // freshly built states, so they match only if those types compare by value.
        val leftState = this.leftState
        val rightState = this.rightState
        AppContext.get().log("NordaNorFitCalibrate", "left: $leftState right: $rightState")
        if (leftState == TurningOffFpsFitCalibrateState(Side.LEFT) && rightState == TurningOffFpsFitCalibrateState(Side.RIGHT)) {
            // turn off the foot presence sensors on both sides
            calibrationListener.onEvent(TurningOffFpsFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(TurningOffFpsFitCalibrateState(Side.RIGHT))
            // Each side's FootPresenceSensorDisableResult then moves that side to Starting.
            leftCalibrator.setEnabled(adaptIdentifier, false)
            rightCalibrator!!.setEnabled(adaptIdentifier, false)
        } else if (leftState == StartingFitCalibrateState(Side.LEFT) && rightState == StartingFitCalibrateState(Side.RIGHT)) {
            // read both sides' lace percent (LaceGetPercentResult below)
            calibrationListener.onEvent(StartingFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(StartingFitCalibrateState(Side.RIGHT))
            leftCalibrator.sendPause(adaptIdentifier)
            rightCalibrator!!.sendPause(adaptIdentifier)
        } else if (leftState == MovingToZeroFitCalibrateState(Side.LEFT) && rightState == MovingToZeroFitCalibrateState(Side.RIGHT)) {
            calibrationListener.onEvent(MovingToZeroFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(MovingToZeroFitCalibrateState(Side.RIGHT))
            // send both sides to zero
            leftCalibrator.sendAsync(adaptIdentifier, LacingValue.Absolute(0))
            rightCalibrator!!.sendAsync(adaptIdentifier, LacingValue.Absolute(0))
        } else if (leftState == MovingToZeroFitCalibrateState(Side.LEFT) && rightState == AlreadyAtZeroFitCalibrateState(Side.RIGHT)) {
            // Only left is reported as moving; right gets no listener event here.
            calibrationListener.onEvent(MovingToZeroFitCalibrateState(Side.LEFT))
            this.rightState = AtZeroFitCalibrateState(Side.RIGHT) // so both sides can reach the at-zero condition
            // send left to zero but not right because it is already there
            leftCalibrator.sendAsync(adaptIdentifier, LacingValue.Absolute(0))
        } else if (leftState == AlreadyAtZeroFitCalibrateState(Side.LEFT) && rightState == MovingToZeroFitCalibrateState(Side.RIGHT)) {
            calibrationListener.onEvent(rightState)
            this.leftState = AtZeroFitCalibrateState(Side.LEFT) // so both sides can reach the at-zero condition
            // send right to zero but not left because it is already there
            rightCalibrator!!.sendAsync(adaptIdentifier, LacingValue.Absolute(0))
        } else if (leftState == AtZeroFitCalibrateState(Side.LEFT) && rightState == AtZeroFitCalibrateState(Side.RIGHT) || (leftState == AlreadyAtZeroFitCalibrateState(Side.LEFT) && rightState == AlreadyAtZeroFitCalibrateState(Side.RIGHT))) {
            // Reached when both sides are at zero, whether they moved there or were there already.
            // The fields change before the commands go out, so replies handled afterwards find
            // MovingToMaximum.
            calibrationListener.onEvent(AtZeroFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(AtZeroFitCalibrateState(Side.RIGHT))
            this.rightState = MovingToMaximumFitCalibrateState(Side.RIGHT)
            this.leftState = MovingToMaximumFitCalibrateState(Side.LEFT)
            calibrationListener.onEvent(MovingToMaximumFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(MovingToMaximumFitCalibrateState(Side.RIGHT))
            // move both sides to 100
            rightCalibrator!!.sendAsync(adaptIdentifier, LacingValue.Absolute(100))
            leftCalibrator.sendAsync(adaptIdentifier, LacingValue.Absolute(100))
        } else if (leftState is MaximumFoundFitCalibrateState && rightState is MaximumFoundFitCalibrateState) {
            // maxPercent comes from the smart-cast local copies, one for each side.
            calibrationListener.onEvent(MaximumFoundFitCalibrateState(Side.LEFT, leftState.maxPercent))
            calibrationListener.onEvent(MaximumFoundFitCalibrateState(Side.RIGHT, rightState.maxPercent))
            // both sides reported their maximum, so stop the timer
            cancelTimer()
            // turn the foot presence sensors back on
            leftCalibrator.setEnabled(adaptIdentifier, true)
            rightCalibrator!!.setEnabled(adaptIdentifier, true)
            // TurningOn and Completed are reported right after the enable commands, without
            // waiting for the devices to answer.
            calibrationListener.onEvent(TurningOnFpsFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(TurningOnFpsFitCalibrateState(Side.RIGHT))
            calibrationListener.onEvent(CompletedFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(CompletedFitCalibrateState(Side.RIGHT))
            leftCalibrator.setCallback(leftResultListener)
            rightCalibrator!!.setCallback(rightResultListener)
        } else if (leftState == TimeoutOccurredFitCalibrateState(Side.LEFT) || rightState == TimeoutOccurredFitCalibrateState(Side.RIGHT)) {
            // One timed-out side ends the run for both, and reset(false) keeps the Timeout states.
            calibrationListener.onEvent(TimeoutOccurredFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(TimeoutOccurredFitCalibrateState(Side.RIGHT))
            // undo side effects
            reset(false)
        } else if (leftState == LostConnectionDuringFitCalibrateState(Side.LEFT) || rightState == LostConnectionDuringFitCalibrateState(Side.RIGHT)) {
            calibrationListener.onEvent(LostConnectionDuringFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(LostConnectionDuringFitCalibrateState(Side.RIGHT))
            // undo side effects
            reset(false)
        } else if (leftState == CanceledFitCalibrateState(Side.LEFT) && rightState == CanceledFitCalibrateState(Side.RIGHT)) {
            // Reached from cancel() through reset(true), which has already cleaned up, or once
            // both listeners' onError has fired.
            calibrationListener.onEvent(CanceledFitCalibrateState(Side.LEFT))
            calibrationListener.onEvent(CanceledFitCalibrateState(Side.RIGHT))
            // do not reset in this case
        }
    }
    //endregion
    override fun cancel() {
        reset(true)
    }
}
