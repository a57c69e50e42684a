package com.jalsalix.adapt.ui.base

/**
 * Request the current persisted preset.
 */
object GetPresetRequest: ControllerRequest()
