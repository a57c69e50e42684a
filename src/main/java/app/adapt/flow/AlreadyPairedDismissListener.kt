/*
 * Handles the Dismiss button of the already-paired dialog: logs a breadcrumb, reports the tap to
 * TrackManager, resets pairing on the activity, clears the activity's dialog reference and
 * dismisses the dialog.
 */
package app.adapt.flow

import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.PairingActivity

class AlreadyPairedDismissListener(private val activity: PairingActivity)
  : (Any?) -> Unit {
  override fun invoke(dialog: Any?) {
    // Throws ClassCastException if the argument is not an AlertDialog.
    dialog as AlertDialog
    Logger3.instance.logBreadcrumb("Pairing Shoe Already Paired - Pressed: Dismiss")
    TrackManager.isShoeAlreadyPairedTryAgainButtonSelected()
    activity.resetPairing()
    activity.alreadyPairedDialog = null
    dialog.dismiss()
  }
}
