package com.jalsalix.adapt.ui

//Events
data class RatchetLacingControllerAction(override val animationDuration: Long = 200L) : LacingControllerAction(animationDuration)
