/*
 * Title and message pair shown together for a battery state.
 */
package com.jalsalix.adapt.ui.model

data class BatteryText(
    val title: String,
    val message: String
)
