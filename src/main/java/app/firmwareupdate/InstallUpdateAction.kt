/*
 * A dialog action that dismisses the dialog, then starts the update through the fragment's
 * startUpdate.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog

class InstallUpdateAction(private val fragment: FirmwareUpdateAvailableFragment):
        (AlertDialog) -> Unit{
    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
        with(fragment) {
            startUpdate()
        }
    }
}
