package com.jalsalix.adapt.ui.base

/**
 * Sets the preset.
 */
data class SetPresetRequest(val percent: Int) : ControllerRequest()
