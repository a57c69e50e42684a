/*
 * Two-way flag that lacing event handlers receive alongside a LacingLimit.
 */
package app.ui

enum class EnabledState {
    DISABLE,
    ENABLE
}
