/*
 * Suspends the caller for 255 milliseconds on the default dispatcher, then returns.
 */
package com.jalsalix.adapt.ui.onboarding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun connectingJobWork() {
    withContext(Dispatchers.Default) {
        delay(255)
    }
}
