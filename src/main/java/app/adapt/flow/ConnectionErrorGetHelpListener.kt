/*
 * Handles Get Help on the connection-error dialog: reports the tap, opens support settings,
 * dismisses the dialog and stops the authentication service if present.
 */
package app.adapt.flow

import androidx.appcompat.app.AlertDialog
import app.navigation.SettingsDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.PairingActivity

class ConnectionErrorGetHelpListener(private val activity: PairingActivity) : (Any?) -> Unit {

  override fun invoke(dialog: Any?) {
    // A non-AlertDialog argument fails here, before anything is tracked.
    dialog as AlertDialog
    TrackManager.pairingConnectionErrorGetHelp()
    SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).navigate(activity)
    dialog.dismiss()
    activity.authenticationService?.stopSelf()
  }
}
