/*
 * Marks a cancelled lacing gesture; default animation duration is 50.
 */
package com.jalsalix.adapt.ui

data class AbortLacingControllerAction(override val animationDuration: Long = 50) : LacingControllerAction(animationDuration)
