/*
 * A two-valued switch between a disabled and an enabled state.
 */
package com.jalsalix.adapt.ui.helper

enum class UiState {
    DISABLE, ENABLE
}
