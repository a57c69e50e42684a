package com.jalsalix.adapt.ui.base

/**
 * Adjusts bumpers by a specified percent.
 * @param percent bumper % to adjust by.
 */
data class MoveToRequest(val percent: Int): ControllerRequest()
