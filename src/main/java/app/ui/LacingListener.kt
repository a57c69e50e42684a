/*
 * Callback notified when lacing changes, with whether it is now locked.
 */
package app.ui

interface LacingListener {
  fun onLacingChanged(locked: Boolean)
}
