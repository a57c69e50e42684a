/*
 * Combines a left and an optional right LacingPosition into one SimpleBigfootLacingState.
 * lacingStateWith tests isWithNoneZeroValue first, so an IN_BETWEEN or MAX on either side gives
 * NON_MINIMUM even when the other side is MIN.
 */
package com.jalsalix.adapt.util.core

import com.jalsalix.adapt.ui.helper.LacingPosition

fun LacingPosition.lacingStateWith(right: LacingPosition?): SimpleBigfootLacingState {
    return when {
        isWithNoneZeroValue(this, right) -> SimpleBigfootLacingState.NON_MINIMUM
        isMin(this, right) -> SimpleBigfootLacingState.MIN
        else -> SimpleBigfootLacingState.OTHER
    }
}

fun isWithNoneZeroValue(left: LacingPosition, right: LacingPosition?): Boolean {
    return left == LacingPosition.IN_BETWEEN ||
            right == LacingPosition.IN_BETWEEN ||
            left == LacingPosition.MAX ||
            right == LacingPosition.MAX
}

/**
 * True only when both sides are MIN or MIN_WITH_NO_FPS, in any mix. A null right never matches, so
 * a null right with a MIN left gives OTHER.
 */
fun isMin(left: LacingPosition, right: LacingPosition?): Boolean {
    return (left == LacingPosition.MIN && right == LacingPosition.MIN ||
            left == LacingPosition.MIN_WITH_NO_FPS && right == LacingPosition.MIN_WITH_NO_FPS ||
            left == LacingPosition.MIN && right == LacingPosition.MIN_WITH_NO_FPS ||
            left == LacingPosition.MIN_WITH_NO_FPS && right == LacingPosition.MIN)
}
