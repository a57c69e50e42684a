/*
 * Lacing position categories passed, with an EnabledState, to lacing event handlers.
 */
package app.ui

enum class LacingLimit {
  MAX,

  MIN,

  MIN_WITH_NO_FPS,

  IN_BETWEEN,

  IGNORE
}
