/*
 * Marks a one-step lacing change; default animation duration is 250.
 */
package com.jalsalix.adapt.ui

data class IncrementalLacingControllerAction(override val animationDuration: Long = 250) : LacingControllerAction(animationDuration)
