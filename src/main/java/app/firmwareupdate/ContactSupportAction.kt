/*
 * A dialog action that dismisses the dialog first, then hands the fragment's host activity to
 * BatteryNotificationHelper.openNotificationSettings.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import app.logging.BatteryNotificationHelper

class ContactSupportAction(private val fragment: FirmwareUpdateAvailableFragment):
        (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
        // requireActivity throws if the fragment is no longer attached.
        BatteryNotificationHelper.openNotificationSettings(fragment.requireActivity())
    }
}
