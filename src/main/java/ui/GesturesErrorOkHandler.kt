/*
 * Dialog callback that dismisses the gestures error dialog and records that the user chose OK.
 */
package ui

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.analytics.TrackManager

object GesturesErrorOkHandler : (AlertDialog) -> Unit {
    override fun invoke(alertDialog: AlertDialog) {
        alertDialog.dismiss()
        TrackManager.gesturesErrorUserSelectsOk()
    }
}
