package com.jalsalix.adapt.ui.base

/**
 * Sets the shoe's upgrade slot.
 */
object SetUpgradeSlotRequest : ControllerRequest()
