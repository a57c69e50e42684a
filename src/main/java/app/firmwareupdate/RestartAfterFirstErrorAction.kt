/*
 * Dialog action that logs a breadcrumb, records a restart analytics event and calls
 * AdaptRestartActivity.restart(false, 3000L). It differs from the second-error action only in its
 * breadcrumb and event.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.AdaptRestartActivity

object RestartAfterFirstErrorAction : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb Firmware Update Restart First Error: FW_STATS")
        TrackManager.isSoftwareUpdateErrorRestart()
        AdaptRestartActivity.restart(false, 3000L)
    }
}
