package com.jalsalix.adapt.ui.base

/**
 * Tighten request that turns on the motors.
 */
object TightenRequest : ControllerRequest()
