/*
 * A singleton command with no data; it becomes a foot presence sensor calibration action.
 */
package com.jalsalix.adapt.ui.base

object CalibrateFootPresenceSensorRequest : ControllerRequest()
