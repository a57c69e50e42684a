/*
 * Handles Reconnect on the connection-error dialog: reports the tap, calls resetPairing and
 * dismisses the dialog, leaving the authentication service running.
 */
package app.adapt.flow

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.PairingActivity

class ConnectionErrorReconnectListener(private val activity: PairingActivity) : (Any?) -> Unit {

  override fun invoke(dialog: Any?) {
    dialog as AlertDialog
    TrackManager.pairingConnectionErrorReconnect()
    activity.resetPairing()
    dialog.dismiss()
  }
}
