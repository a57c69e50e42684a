/*
 * Dialog action that logs a breadcrumb, dismisses the dialog, records an analytics event and opens
 * the support settings destination.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import app.device.firmware.FirmwareUpdateState
import app.logging.Logger3
import app.navigation.SettingsDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

class GetHelpDialogAction(private val activity: FirmwareUpdateActivity) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb Firmware Update Get Help: FW_STATS")
        dialog.dismiss()
        TrackManager.isSoftwareUpdateErrorThrownSecondTryGetHelp()
        SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).navigate(activity)
        // Runs after navigate, so the activity receives CHECK_FOR_UPDATE once the support page has
        // been requested.
        activity.onAction(FirmwareUpdateState.CHECK_FOR_UPDATE)
    }
}
