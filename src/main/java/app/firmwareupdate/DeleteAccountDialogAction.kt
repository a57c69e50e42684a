package app.firmwareupdate

import androidx.appcompat.app.d_2
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity

/**
 * Dismisses, then clicks the delete button so its handler runs.
 */
class DeleteAccountDialogAction(private val activity: SupportDeleteAccountActivity) :
        (d_2) -> Unit {

    override fun invoke(dialog: d_2) {
        dialog.dismiss()
        activity.binding.deleteButton.performClick()
    }
}
