/*
 * Returns the first element that matches, or else o; a matching null element also yields o.
 */
package com.jalsalix.innovation.android.bigfoot.ble.ktx

internal fun <T> Array<T>.firstOrDefault(o: T, function: (T) -> Boolean): T {
  return firstOrNull(function) ?: o
}
