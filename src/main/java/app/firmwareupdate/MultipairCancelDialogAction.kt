/*
 * Stateless dialog action that records a cancel analytics event and dismisses the dialog.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.analytics.TrackManager

object MultipairCancelDialogAction : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        TrackManager.multipairConnectedCancel()
        dialog.dismiss()
    }
}
