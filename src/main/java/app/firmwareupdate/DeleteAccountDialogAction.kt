/*
 * A dialog action that dismisses the dialog, then simulates a tap on the activity's delete-account
 * button, so that button's own handler runs.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity

class DeleteAccountDialogAction(private val activity: SupportDeleteAccountActivity) :
        (AlertDialog) -> Unit {

    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
        activity.binding.deleteAccountButton.performClick()
    }
}
