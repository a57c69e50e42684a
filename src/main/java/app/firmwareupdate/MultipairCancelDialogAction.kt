package app.firmwareupdate

import androidx.appcompat.app.d_2
import com.jalsalix.adapt.analytics.TrackManager

/**
 * Records the cancel and closes the dialog; pairing state is left unchanged.
 */
object MultipairCancelDialogAction : (d_2) -> Unit {
    override fun invoke(dialog: d_2) {
        TrackManager.multipairConnectedCancel()
        dialog.dismiss()
    }
}
