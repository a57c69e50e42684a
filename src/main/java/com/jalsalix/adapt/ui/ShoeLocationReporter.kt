/*
 * Carries one lacing event: the view, its start, previous and current stop indices, the action and
 * two flags.
 */
package com.jalsalix.adapt.ui

import android.view.View

data class ShoeLocationReporter(
    val view: View,
    val startingIndex: Int,
    val previousIndex: Int,
    val currentIndex: Int,
    val lacingControllerAction: LacingControllerAction,
    val preventMoveTo: Boolean = false,
    val preventVibrate: Boolean = false
)
