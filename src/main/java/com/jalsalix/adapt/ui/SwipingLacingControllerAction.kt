/*
 * Marks a stop change during a drag; default animation duration is 0.
 */
package com.jalsalix.adapt.ui

data class SwipingLacingControllerAction(override val animationDuration: Long = 0) : LacingControllerAction(animationDuration)
