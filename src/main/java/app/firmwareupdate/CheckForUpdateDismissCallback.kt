/*
 * Dialog callback that closes the dialog and sends the update screen a check-for-update action.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import app.device.firmware.FirmwareUpdateState
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

class CheckForUpdateDismissCallback(
    private val activity: FirmwareUpdateActivity
) : (AlertDialog) -> Unit {
    override operator fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
        // Runs only after the dialog is dismissed.
        activity.onAction(FirmwareUpdateState.CHECK_FOR_UPDATE)
    }
}
