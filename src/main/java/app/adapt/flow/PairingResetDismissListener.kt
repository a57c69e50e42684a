/*
 * Handles Dismiss on the pairing-reset dialog: logs a breadcrumb, calls resetPairing, then
 * dismisses the dialog, without sending any TrackManager event.
 */
package app.adapt.flow

import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import com.jalsalix.adapt.ui.PairingActivity

class PairingResetDismissListener(private val activity: PairingActivity) : (Any?) -> Unit {

  override fun invoke(dialog: Any?) {
    dialog as AlertDialog
    Logger3.instance.logBreadcrumb("Pairing Reset - Pressed: Dismiss")
    activity.resetPairing()
    dialog.dismiss()
  }
}
