/*
 * No-op lacing position handler, used as the default event handler.
 */
package app.ui

internal val DefaultLacingPositionListener: (LacingLimit, EnabledState) -> Unit = { _, _ -> }
