/*
 * A singleton command, mapped to a connect action addressed by the device's string identifier.
 */
package com.jalsalix.adapt.ui.base

object ConnectRequest : ControllerRequest()
