/*
 * Marks a finished lacing change; default animation duration is 200.
 */
package com.jalsalix.adapt.ui

data class UserCompletedLacingAction(override val animationDuration: Long = 200) : LacingControllerAction(animationDuration)
