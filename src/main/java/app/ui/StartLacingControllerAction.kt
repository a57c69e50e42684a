/*
 * Action for starting lacing, with no animation duration by default.
 */
package app.ui

internal data class StartLacingControllerAction(override val animationDuration: Long = 0) : LacingControllerAction(animationDuration)
