package com.jalsalix.adapt.ui.base

/**
 * Loosen request that turns on the motors.
 */
object LoosenRequest: ControllerRequest()
