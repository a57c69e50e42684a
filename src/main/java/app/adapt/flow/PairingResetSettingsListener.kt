/*
 * Handles Settings on the pairing-reset dialog: logs the tap, dismisses the dialog, stops the
 * authentication service if present, and opens the system Bluetooth settings for a result.
 */
package app.adapt.flow

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import com.jalsalix.adapt.ui.PairingActivity

class PairingResetSettingsListener(private val activity: PairingActivity)
  : (Any?) -> Unit {

  override fun invoke(dialog: Any?) {
    dialog as AlertDialog
    Logger3.instance.logBreadcrumb("Pairing Reset - Pressed: Settings")
    dialog.dismiss()
    activity.authenticationService?.stopSelf()
    // The result comes back under request code 212.
    activity.startActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 212)
  }
}
