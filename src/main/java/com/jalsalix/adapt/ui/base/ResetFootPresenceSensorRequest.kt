package com.jalsalix.adapt.ui.base

/**
 * Resets the foot presence sensors.
 */
object ResetFootPresenceSensorRequest : ControllerRequest()
