package com.jalsalix.adapt.ui.base

/**
 * Sets the shoe's gold slot.
 */
object SetGoldSlotRequest: ControllerRequest()
