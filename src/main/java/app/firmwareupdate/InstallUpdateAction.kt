package app.firmwareupdate

import androidx.appcompat.app.d_2

/**
 * Dismisses the dialog first, then starts the fragment's update.
 */
class InstallUpdateAction(private val fragment: FirmwareUpdateAvailableFragment):
        (d_2) -> Unit{
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
        with(fragment) {
            startUpdate()
        }
    }
}
