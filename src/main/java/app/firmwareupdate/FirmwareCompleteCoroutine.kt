/*
 * Runs on the main thread: after a 100 ms pause it logs a breadcrumb, clears
 * InMemoryCache.hasShoeUpdates, then calls AdaptRestartActivity.restart(false, 3000L).
 */
package app.firmwareupdate

import app.logging.Logger3
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.ui.AdaptRestartActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun firmwareCompleteCoroutine()  = withContext(Dispatchers.Main) {
    delay(100L)
    Logger3.logBreadcrumb("FirmwareUpdateCrumb Pressed: Got It : FW_STATS")
    InMemoryCache.hasShoeUpdates = false
    AdaptRestartActivity.restart(false, 3000L)
}
