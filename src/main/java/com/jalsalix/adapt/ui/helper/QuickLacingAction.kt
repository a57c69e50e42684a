/*
 * Two quick lacing settings: DISABLE with ordinal 0, ENABLE ordinal 1.
 */
package com.jalsalix.adapt.ui.helper

enum class QuickLacingAction {
    DISABLE,
    ENABLE,
}
