/*
 * Lacing controller action whose animation duration defaults to 200 milliseconds.
 */
package app.ui

data class RatchetLacingControllerAction(override val animationDuration: Long = 200L) : LacingControllerAction(animationDuration)
