/*
 * Logout confirmation for a dialog: logs a breadcrumb, records the pairing-logout analytics event,
 * then logs out as an intentional action.
 */
package app.adapt.onboarding

import androidx.appcompat.app.AlertDialog
import app.device.firmware.LogoutHelper
import app.logging.Logger3 as Logger
import com.jalsalix.adapt.analytics.TrackManager

object LogoutConfirmAction : (AlertDialog) -> Unit {
    override fun invoke(it: AlertDialog) {
        Logger.logBreadcrumb("Welcome - Pressed: Logout")
        TrackManager.isPairingLogout()
        LogoutHelper.logout(wasIntentional = true)
    }
}
