/*
 * Action for swiping during lacing, with zero default animation duration.
 */
package app.ui

internal data class SwipingLacingControllerAction(override val animationDuration: Long = 0) : LacingControllerAction(animationDuration)
