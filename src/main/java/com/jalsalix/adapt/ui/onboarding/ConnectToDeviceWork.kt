/*
 * Suspends the calling coroutine for two seconds on the default dispatcher and does no other work.
 */
package com.jalsalix.adapt.ui.onboarding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun PairingShoeFragment.connectToDeviceWork() {
    withContext(Dispatchers.Default) {
        delay(2000)
    }
}
