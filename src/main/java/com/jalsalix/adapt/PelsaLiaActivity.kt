package com.jalsalix.adapt

/**
 * Key for the flag that marks the battery animation as already played.
 */
private const val HAS_ANIMATED = "has_animated_battery"
