/*
 * Data-free singleton ControllerRequest, told apart from others only by type.
 */
package com.jalsalix.adapt.ui.base

object DeviceRestartRequest : ControllerRequest()
