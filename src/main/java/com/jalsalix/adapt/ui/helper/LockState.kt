/*
 * Two-value lock state: LOCK has ordinal 0, UNLOCK ordinal 1.
 */
package com.jalsalix.adapt.ui.helper

enum class LockState {
    LOCK,
    UNLOCK
}
