/*
 * Handles Get Help on the already-paired dialog: logs and tracks the tap, opens settings at the
 * support preference key and dismisses the dialog. It then stops the authentication service if one
 * exists and clears the activity's dialog reference.
 */
package app.adapt.flow

import androidx.appcompat.app.AlertDialog
import app.logging.Logger3
import app.navigation.SettingsDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.PairingActivity

class AlreadyPairedGetHelpListener(private val activity: PairingActivity)
  : (Any?) -> Unit {

  override fun invoke(dialog: Any?) {
    // Throws ClassCastException if the argument is not an AlertDialog.
    dialog as AlertDialog
    Logger3.instance.logBreadcrumb("Pairing Shoe Already Paired - Pressed: Get Help")
    TrackManager.isShoeAlreadyPairedGetHelpButtonSelected()
    SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).navigate(activity)
    dialog.dismiss()
    activity.authenticationService?.stopSelf()
    activity.alreadyPairedDialog = null
  }
}
