/*
 * Turns vertical drags on a lace handle view into stop-index events. The view's y maps linearly
 * onto a percent scale whose top end is the last entry of the stop array, and findClosestTo snaps
 * that percent to a stop. setup must run first: it installs the touch listener and, after layout,
 * measures the limits that initialized gates. A gesture reports Start on down, Swiping on each
 * stop change, then Completed, Abort, Ratchet or an unlace Completed through locationReporter.
 * quickLace and laceToPosition send the same reports from code, and all paths share
 * lastReportedIndex as the cursor.
 */
package com.jalsalix.adapt.ui

import android.animation.Animator
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.ui.dpToPx
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.LockState
import com.jalsalix.adapt.ui.helper.shake
import kotlin.math.abs

//Extension functions
// Returns the index of the value nearest to percent; the first one wins on ties.
fun FloatArray.findClosestTo(percent: Float): Int {
    // With [0, 25, 50, 75, 100] and percent 60 the errors are 60, 35, 10, 15, 40, so index 2 is
    // returned.
    var closestIndex = 0
    // The first entry seeds the search, so an empty array throws here.
    var smallestError = abs(this[0] - percent)
    for (index in 1 until size) {
        val snappingError = abs(this[index] - percent)
        if (snappingError < smallestError) {
            closestIndex = index
            smallestError = snappingError
        }
    }
    return closestIndex
}

/**
 * ratchetMargin and unlaceMargin are in dp and are converted to px in setup's posted block;
 * locationReporter is called synchronously for every event this controller emits.
 */
data class LacingController(
        private var locationOfStartingPointerInRespectiveToView: Float = 0f,
        private var startingY: Float = 0f,
        private var cancelX1: Float = 0f,
        private var cancelX2: Float = 0f,
        private var ratchetMargin: Int = 50,
        private var unlaceMargin: Int = 50,
        private var abort: Boolean = false,
        private var isRightShoe: ShoeType = ShoeType.LEFT,
        private val locationReporter: (ShoeLocationReporter) -> Unit) {
    private var viewHeight: Int = 0
    private var setupTop: Int = 0
    /**
     * Lazy, so the value of setupTop at the first read is kept from then on; that first read must
     * come after setup's posted block has run.
     */
    private val top: Int by lazy {
        setupTop
    }
    private var setupBottom: Int = 0
    /**
     * Fixed at the first read, in the same way as top.
     */
    private val bottom: Int by lazy {
        setupBottom
    }
    private var setupRatchetThreshold: Int = 0
    private var setupUnlaceThreshold: Int = 0
    /**
     * The last entry is the value that y == top maps to, and y == bottom maps to 0.
     */
    private lateinit var significantPercents: FloatArray
    private var startedAtIndex = 0
    /**
     * noAction has the same value as the first stop index, so quickLace re-derives the cursor from
     * the view's y whenever the cursor is at index 0.
     */
    private var noAction = 0
    /**
     * The last stop sent to locationReporter; each path passes it as the previous index and moves
     * it after reporting.
     */
    private var lastReportedIndex = noAction
    private var endedAtIndex = 0
    /**
     * Horizontal tolerance in dp added on each side of the view before a drag counts as a sideways
     * cancel.
     */
    private val sideSwipeMarginError = 20
    private lateinit var laceControllerView: View
    /**
     * Records which limit, if any, the current drag hit; it is reset to MOVE_TO on each down and
     * up.
     */
    private var actionType = ActionType.MOVE_TO
    /**
     * True only when the drag began with the view exactly at top; releasing then locks down
     * instead of snapping to a stop.
     */
    private var ratchetReady = false

    private val ratchetThreshold: Int by lazy {
        setupRatchetThreshold
    }
    private val unlaceThreshold: Int by lazy {
        setupUnlaceThreshold
    }

    /**
     * Set at the end of setup's posted block; quickLace and laceToPosition do nothing until then.
     */
    private var initialized = false
    private var shakeAnimator: Animator? = null
    /**
     * Set by a down while locked; cleared by an up while locked or by unlockMotionEventDuringLock.
     */
    private var isMotionEventDuringLock = false
    /**
     * Marks a gesture that began while locked, so its moves are ignored after an unlock; it is
     * cleared on the next unlocked down, or on an unlocked up once the lock flag is clear.
     */
    private var isNotNewMovementAfterLock = false

    /**
     * Stores the view and stops, builds the shake animator and installs the touch listener at
     * once; measuring waits for view.post so that sizes and window location are read after layout.
     */
    fun setup(
            view: View,
            percents: FloatArray
    ) {
        laceControllerView = view
        significantPercents = percents

        shakeAnimator = view.shake()

        view.post {

            startingY = view.y
            viewHeight = view.measuredHeight
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // Window x bounds widened by 20 dp on each side; a move outside them cancels the drag.
            cancelX1 = location[0].toFloat() - dpToPx(view.context, sideSwipeMarginError)
            cancelX2 = location[0].toFloat() + view.width.toFloat() + dpToPx(view.context, sideSwipeMarginError)
            setupTop = dpToPx(view.context, ratchetMargin)
            // bottom is the y of the zero-percent position, lying unlaceMargin above the lowest y
            // at which the view still fits in its parent.
            setupBottom = (view.parent as View).measuredHeight - view.measuredHeight - dpToPx(view.context, unlaceMargin)
            // Example: parent 1000 px, view 200 px and unlaceMargin 50 dp at 3x density (150 px)
            // give bottom 650 and unlaceThreshold 800.
            setupUnlaceThreshold = setupBottom + dpToPx(view.context, unlaceMargin)
            initialized = true
        }

        view.setOnTouchListener { _, event ->
            when {
                // While locked, the listener consumes every event and no lacing happens; a move
                // inside the view's visible rect starts the shake if it is idle, and the lift
                // cancels it.
                view.tag == LockState.LOCK -> {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            isNotNewMovementAfterLock = true
                            isMotionEventDuringLock = true
                        }
                        MotionEvent.ACTION_UP -> {
                            isMotionEventDuringLock = false
                            shakeAnimator?.cancel()
                        }
                        MotionEvent.ACTION_MOVE -> {

                            val rect = Rect()
                            view.getGlobalVisibleRect(rect)

                            if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                                shakeAnimator?.run {
                                    if (!isRunning) {
                                        start()
                                    }
                                }
                            }
                        }
                    }
                    true
                }
                else -> {
                    when (event.action) {

                        MotionEvent.ACTION_DOWN -> {
                            isNotNewMovementAfterLock = false
                            actionType = ActionType.MOVE_TO
                            abort = false
                            // startingY is kept as the point the view returns to after a sideways
                            // cancel.
                            startingY = view.y
                            // Exact float comparison, so only a view resting exactly at top arms
                            // the lockdown path.
                            ratchetReady = startingY == top.toFloat()
                            // Offset from the finger to the view's y, so proposedY = rawY + offset
                            // moves the view without jumping to the finger.
                            locationOfStartingPointerInRespectiveToView = view.y - event.rawY
                            // Computed with hysteresis against the previous gesture's cursor,
                            // before the cursor is reset on the next line.
                            startedAtIndex = closestPercentIndexLocation(startingY, isComplete = false)
                            lastReportedIndex = startedAtIndex
                            endedAtIndex = startedAtIndex
                            locationReporter.invoke(ShoeLocationReporter(
                                    view,
                                    startedAtIndex,
                                    startedAtIndex,
                                    startedAtIndex,
                                    StartLacingControllerAction()
                            ))
                        }

                        MotionEvent.ACTION_UP -> {
                            // An aborted gesture has already reported during the move, so the up
                            // reports nothing more for it.
                            if (!abort && ratchetReady) {
                                TrackManager.isLockdownInitiated()
                                view.animate().y(top.toFloat()).setDuration(200).start()
                            } else if (!abort) {
                                // toInt truncates the stop value, for example 37.5 becomes 37.
                                val lacingValue = significantPercents[lastReportedIndex].toInt()
                                if (isRightShoe == ShoeType.RIGHT) {
                                    TrackManager.isLacingValueRightChanged(lacingValue)
                                } else {
                                    TrackManager.isLacingValueLeftChanged(lacingValue)
                                }

                                // Snaps in 50 ms to the y of the last reported stop, before the
                                // completion report.
                                view.animate().y(retreatToLastPercent()).setDuration(50).start()

                                locationReporter.invoke(ShoeLocationReporter(
                                        view,
                                        startedAtIndex,
                                        lastReportedIndex,
                                        lastReportedIndex,
                                        UserCompletedLacingAction()
                                ).also { lastReportedIndex = it.currentIndex })
                            }

                            actionType = ActionType.MOVE_TO

                            shakeAnimator?.cancel()

                            // While the lock flag is still set, the post-lock marker stays, so the
                            // moves that follow stay ignored.
                            if (!isMotionEventDuringLock) {
                                isNotNewMovementAfterLock = false
                            }
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Returning false leaves the move unconsumed and the view where it is.
                            if (isMotionEventDuringLock || isNotNewMovementAfterLock) {
                                return@setOnTouchListener false
                            }
                            if (abort) {
                                return@setOnTouchListener false
                            }
                            if (event.rawX < cancelX1 || event.rawX > cancelX2) {
                                abort = true
                                view.animate()
                                        .y(startingY)
                                        .setDuration(abs(lastReportedIndex - startedAtIndex)
                                                .times(25).toLong())
                                        .start()

                                // After Abort is reported, the cursor goes back to the start
                                // index, to match the view's return to startingY.
                                locationReporter.invoke(ShoeLocationReporter(
                                        view,
                                        startedAtIndex,
                                        lastReportedIndex,
                                        lastReportedIndex,
                                        AbortLacingControllerAction()
                                ).also { lastReportedIndex = startedAtIndex })
                            } else {
                                val proposedY = event.rawY + locationOfStartingPointerInRespectiveToView

                                //Starting point at top limit
                                if (proposedY <= top && !ratchetReady) {
                                    view.y = top.toFloat()
                                } //Starting point as index 0
                                else if (proposedY > bottom && startedAtIndex == 0) {
                                    view.y = bottom.toFloat()
                                } else {
                                    // Any move below top disarms the ratchet for the rest of the
                                    // gesture, because ratchetReady is only set on down.
                                    if (proposedY > top) {
                                        ratchetReady = false
                                    }

                                    //Ratchet Limit
                                    if (proposedY < ratchetThreshold) {
                                        // Crossing a limit sets abort, so later moves return early
                                        // and the up handler skips its snap and report; the view
                                        // is pinned at the limit and then animated to top in 400
                                        // ms.
                                        abort = true
                                        actionType = ActionType.RATCHET
                                        view.y = ratchetThreshold.toFloat()
                                        view.animate().y(top.toFloat()).setDuration(400).start()
                                    } //Unlace Limit
                                    else if (proposedY > unlaceThreshold) {
                                        // Works like the ratchet limit, but the view slides to
                                        // bottom, the zero-percent end.
                                        abort = true
                                        actionType = ActionType.UNLACE
                                        view.y = unlaceThreshold.toFloat()
                                        view.animate().y(bottom.toFloat()).setDuration(400).start()
                                    } else {
                                        view.animate().y(proposedY).setDuration(0).start()
                                    }
                                }

                                // Only a change of stop is reported; the hysteresis keeps the
                                // current stop until the finger passes the next stop's value.
                                if (!abort) {
                                    val currentStopIndex = closestPercentIndexLocation(proposedY, isComplete = false)
                                    if (lastReportedIndex != currentStopIndex) {

                                        locationReporter.invoke(ShoeLocationReporter(
                                                view,
                                                startedAtIndex,
                                                lastReportedIndex,
                                                currentStopIndex,
                                                SwipingLacingControllerAction()
                                        ).also { lastReportedIndex = it.currentIndex })

                                    }
                                } else if (actionType == ActionType.RATCHET) {
                                    // Limit reports use the plain nearest stop without hysteresis
                                    // and are sent once, on the move that crossed the limit, since
                                    // abort blocks later moves.
                                    locationReporter.invoke(ShoeLocationReporter(
                                            view,
                                            startedAtIndex,
                                            lastReportedIndex,
                                            closestPercentIndexLocation(proposedY, isComplete = true),
                                            RatchetLacingControllerAction()
                                    ).also { lastReportedIndex = it.currentIndex })
                                } else if (actionType == ActionType.UNLACE) {
                                    locationReporter.invoke(ShoeLocationReporter(
                                            view,
                                            startedAtIndex,
                                            lastReportedIndex,
                                            closestPercentIndexLocation(proposedY, isComplete = true),
                                            UserCompletedLacingAction()
                                    ).also { lastReportedIndex = it.currentIndex })
                                }
                            }
                        }
                        else -> return@setOnTouchListener false
                    }
                    true
                }
            }
        }
    }

    /**
     * Moves the cursor one stop up or down, or shakes the view while locked; at either end of the
     * array it returns without reporting.
     */
    fun quickLace(increment: Boolean) {

        if (!initialized) return
        if (laceControllerView.tag == LockState.LOCK) {
            shakeAnimator?.run {
                if (!isRunning) {
                    start()
                }
            }
        } else {

            // From index 0 the cursor is re-derived from the view's y by the plain nearest match.
            if (lastReportedIndex == noAction) {
                lastReportedIndex = closestPercentIndexLocation(laceControllerView.y)
            }

            // This local shadows the field, so the gesture's start index field is left unchanged.
            val startedAtIndex = lastReportedIndex

            val movingToIndex: Int

            if (increment && lastReportedIndex < significantPercents.size - 1) {
                movingToIndex = lastReportedIndex + 1
            } else if (!increment && lastReportedIndex > 0) {
                movingToIndex = lastReportedIndex - 1
            } else {
                return
            }

            locationReporter.invoke(ShoeLocationReporter(
                    laceControllerView,
                    lastReportedIndex,
                    lastReportedIndex,
                    movingToIndex,
                    StartLacingControllerAction()
            ))

            // The cursor must move before retreatToLastPercent, which reads it to find the target
            // y.
            lastReportedIndex = movingToIndex

            laceControllerView.animate().y(retreatToLastPercent()).setDuration(200).start()

            locationReporter.invoke(ShoeLocationReporter(
                    laceControllerView,
                    startedAtIndex,
                    startedAtIndex,
                    movingToIndex,
                    IncrementalLacingControllerAction()
            ).also { lastReportedIndex = it.currentIndex })
        }
    }

    /**
     * Clears only the lock flag; the post-lock marker stays until the next unlocked down or up.
     */
    fun unlockMotionEventDuringLock() {
        isMotionEventDuringLock = false
    }

    /**
     * Inverse of getPercent: with top 100, bottom 500 and a stop of 50 out of a last value of 100,
     * the result is 500 - 400 * 0.5 = 300.
     */
    private fun yPositionOfIndex(moveToIndex: Int): Float {
        val lacingPercent = (significantPercents[moveToIndex] / (significantPercents[significantPercents.lastIndex]))
        return (bottom - ((bottom - top) * lacingPercent))
    }

    /**
     * Uses the same mapping as yPositionOfIndex, applied to lastReportedIndex.
     */
    private fun retreatToLastPercent(): Float {
        val lacingPercent = (significantPercents[lastReportedIndex] / (significantPercents[significantPercents.lastIndex]))
        return (bottom - ((bottom - top) * lacingPercent))
    }

    private fun getPercent(yOfView: Float): Float {
        // With top 100, bottom 500 and y 300 this gives 1 - 200 / 400 = 0.5, which becomes 50 when
        // the last stop is 100; a y above top gives more than the last value, and a y below bottom
        // gives a negative value.
        val proposedPositionPercent = (1 - ((yOfView - top) / (bottom - top)))
        return proposedPositionPercent * significantPercents.last()
    }

    /**
     * With isComplete false, the cursor stays put until the percent passes the nearest stop's
     * value. With stops [0, 25, 50, 75, 100] and cursor 2, a percent of 70 keeps 2 and a percent
     * of 76 returns 3.
     */
    private fun closestPercentIndexLocation(yOfView: Float, isComplete: Boolean = true): Int {

        val proposedPercent = getPercent(yOfView)
        val closest = significantPercents.findClosestTo(proposedPercent)

        if (isComplete) {
            return closest
        }

        // Going down, the stop is taken only once the percent is below it: from cursor 2, a
        // percent of 30 keeps 2 and a percent of 24 returns 1.
        if (closest < lastReportedIndex && significantPercents[closest] <= proposedPercent) {
            return lastReportedIndex
        }

        if (closest > lastReportedIndex && significantPercents[closest] >= proposedPercent) {
            return lastReportedIndex
        }

        return closest
    }

    /**
     * Animates to a given stop and reports it as completed, passing preventMoveTo and
     * preventVibrate through to the listener.
     */
    fun laceToPosition(index: Int, preventMoveTo: Boolean = false, preventVibrate: Boolean = false) {

        if (!initialized) return

        startingY = laceControllerView.y
        // The start and cursor are re-derived from the current y, so the report starts from where
        // the view actually sits.
        startedAtIndex = closestPercentIndexLocation(startingY, isComplete = false)
        lastReportedIndex = startedAtIndex

        // These range checks run after startingY, startedAtIndex and the cursor have been updated,
        // so a rejected index still leaves them set to the view's current stop.
        if (index < 0) {
            return
        }
        if (index >= significantPercents.size) {
            return
        }
        if (lastReportedIndex < 0) {
            return
        }
        if (lastReportedIndex >= significantPercents.size) {
            return
        }
        if (startedAtIndex < 0) {
            return
        }
        if (startedAtIndex >= significantPercents.size) {
            return
        }

        val yPosition = yPositionOfIndex(index)

        locationReporter.invoke(ShoeLocationReporter(
                laceControllerView,
                startedAtIndex,
                lastReportedIndex,
                index,
                UserCompletedLacingAction(),
                preventMoveTo,
                preventVibrate
        ).also { lastReportedIndex = it.currentIndex })


        // The animation starts only after locationReporter has returned.
        laceControllerView.animate().y(yPosition).setDuration(200).start()
    }

    /**
     * Picks the right or left tracking call when a drag ends.
     */
    enum class ShoeType {
        LEFT,
        RIGHT
    }

    private enum class ActionType {
        MOVE_TO,
        RATCHET,
        UNLACE
    }

}
