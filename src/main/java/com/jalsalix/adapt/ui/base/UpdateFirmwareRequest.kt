package com.jalsalix.adapt.ui.base

/**
 * Used for starting a firmware update on the shoe.
 */
object UpdateFirmwareRequest : ControllerRequest()
