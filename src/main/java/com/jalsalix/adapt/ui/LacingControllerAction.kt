/*
 * Closed set of lacing event types, each carrying an animation duration.
 */
package com.jalsalix.adapt.ui

sealed class LacingControllerAction(open val animationDuration: Long)
