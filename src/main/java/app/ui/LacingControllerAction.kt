/*
 * Sealed base for lacing controller actions, each carrying an animation duration.
 */
package app.ui

sealed class LacingControllerAction(open val animationDuration: Long)
