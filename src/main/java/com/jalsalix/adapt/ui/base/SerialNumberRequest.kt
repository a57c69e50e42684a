package com.jalsalix.adapt.ui.base

/**
 * Request the Shoe Serial Number
 */
object SerialNumberRequest: ControllerRequest()
