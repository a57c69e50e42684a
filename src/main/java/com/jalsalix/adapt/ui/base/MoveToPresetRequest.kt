package com.jalsalix.adapt.ui.base

/**
 * Move motors and bumpers to the current persisted preset.
 */
object MoveToPresetRequest:  ControllerRequest()
