/*
 * Handler that ignores both the limit and the state, doing nothing.
 */
package app.ui

val DefaultLacingPosition: (LacingLimit, EnabledState) -> Unit = { _, _ -> }
