/*
 * Action for a finished lacing gesture, with a 200 ms default duration.
 */
package app.ui

internal data class UserCompletedLacingAction(override val animationDuration: Long = 200) : LacingControllerAction(animationDuration)
