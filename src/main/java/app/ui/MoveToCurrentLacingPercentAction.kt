/*
 * AdaptTransition carrying the current lacing percent as a private value.
 */
package app.ui

import app.result.AdaptTransition

data class MoveToCurrentLacingPercentAction(private val currentPercent: Int) : AdaptTransition()
