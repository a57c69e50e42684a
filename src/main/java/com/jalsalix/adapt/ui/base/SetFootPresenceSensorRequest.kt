package com.jalsalix.adapt.ui.base

/**
 * Turn on or off the foot presence sensors.
 * @param turnOn if the sensor should be on or off.
 */
data class SetFootPresenceSensorRequest(val turnOn: Boolean): ControllerRequest()
