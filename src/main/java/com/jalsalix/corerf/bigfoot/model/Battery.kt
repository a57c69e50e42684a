/*
 * Battery reading made of a charge percent and a charger state.
 */
package com.jalsalix.corerf.bigfoot.model

data class Battery(
    val percent: Int,
    val state: BatteryState
)
