package app.firmwareupdate

import androidx.appcompat.app.d_2
import app.logging.BatteryNotificationHelper

/**
 * Needs the fragment attached, since requireActivity throws when it is not.
 */
class ContactSupportAction(private val fragment: FirmwareUpdateAvailableFragment):
        (d_2) -> Unit {
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
        BatteryNotificationHelper.openNotificationSettings(fragment.requireActivity())
    }
}
