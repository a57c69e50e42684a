/*
 * Carries the target color, which the request extension copies into a color-change action.
 */
package com.jalsalix.adapt.ui.base

import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor

data class ChangeColorRequest(val bigfootDeviceColor: BigfootDeviceColor) : ControllerRequest()
