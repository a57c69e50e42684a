/*
 * Six lacing positions; ordinals follow declaration order, MAX first, RESET last.
 */
package com.jalsalix.adapt.ui.helper

enum class LacingPosition {
    MAX,
    MIN,
    MIN_WITH_NO_FPS,
    IN_BETWEEN,
    IGNORE,
    RESET
}
