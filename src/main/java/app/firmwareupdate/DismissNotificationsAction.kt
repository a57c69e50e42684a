/*
 * A dialog action that records the notifications-dismiss choice with TrackManager, closes the
 * dialog, then unchecks the switch it was given.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.jalsalix.adapt.analytics.TrackManager

class DismissNotificationsAction(
    private val switchView: SwitchCompat
) : Function1<AlertDialog, Unit> {
    override fun invoke(dialog: AlertDialog) {
        TrackManager.allowNotificationsDismissSelected()
        dialog.dismiss()
        switchView.isChecked = false
    }
}
