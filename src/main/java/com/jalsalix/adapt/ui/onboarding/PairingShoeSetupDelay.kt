/*
 * Suspends the calling coroutine for 300 milliseconds without blocking its thread.
 */
package com.jalsalix.adapt.ui.onboarding

import kotlinx.coroutines.delay

suspend fun pairingShoeSetupDelay() {
  delay(300)
}
