package com.jalsalix.adapt.ui

//Events
data class StartLacingControllerAction(override val animationDuration: Long = 0) : LacingControllerAction(animationDuration)
