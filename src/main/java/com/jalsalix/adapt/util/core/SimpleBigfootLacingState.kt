package com.jalsalix.adapt.util.core

/**
 * The three-way result that lacingStateWith derives from a left and an optional right
 * LacingPosition.
 */
enum class SimpleBigfootLacingState {
    MIN,
    NON_MINIMUM,
    OTHER;
}
