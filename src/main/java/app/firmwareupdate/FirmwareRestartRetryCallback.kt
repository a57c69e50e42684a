/*
 * Retry handler for a failed-update dialog: logs a breadcrumb, then launches the restart-and-retry
 * routine in the activity's scope.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import kotlinx.coroutines.launch

class FirmwareRestartRetryCallback(
    private val activity: FirmwareUpdateActivity
) : (AlertDialog) -> Unit {
    override operator fun invoke(dialog: AlertDialog) {
        Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb Firmware Update Restart Retry : FW_STATS")
        // Returns without waiting for it.
        activity.activityScope.launch { firmwareUpdateFailedCoroutine(activity) }
    }
}
