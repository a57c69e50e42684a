/*
 * Two-value lock state: locked or unlocked.
 */
package app.ui

internal enum class LockState {
  LOCK,
  UNLOCK;
}
