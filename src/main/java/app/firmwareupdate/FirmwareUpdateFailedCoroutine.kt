/*
 * Records a restart-and-retry event, sets the retry-after-failure flag, and restarts the app, all
 * on the Default dispatcher.
 */
package app.firmwareupdate

import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun firmwareUpdateFailedCoroutine(
    activity: FirmwareUpdateActivity
) {
    withContext(Dispatchers.Default) {
        TrackManager.isSoftwareUpdateErrorRestartAndRetry()
        // The splash opens the update screen again after the restart.
        activity.appSettings.setFirmwareUpdateRetryAfterFailure(true)
        // Waits 500 ms after the flag is set before asking for the restart.
        delay(500L)
        AdaptRestartActivity.restart(false, 3000L)
    }
}
