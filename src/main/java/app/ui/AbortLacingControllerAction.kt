/*
 * Lacing controller action for aborting, with a 50 ms default duration.
 */
package app.ui

internal data class AbortLacingControllerAction(override val animationDuration: Long = 50) : LacingControllerAction(animationDuration.toLong())
