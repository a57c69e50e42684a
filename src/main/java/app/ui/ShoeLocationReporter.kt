/*
 * Holds one location change; JvmOverloads lets Java callers omit the two flags, which default to
 * false.
 */
package app.ui

import android.view.View

data class ShoeLocationReporter @JvmOverloads constructor(
  val view: View,
  val startingIndex: Int,
  val previousIndex: Int,
  val currentIndex: Int,
  val lacingControllerAction: LacingControllerAction,
  val preventMoveTo: Boolean = false,
  val preventVibrate: Boolean = false
)
