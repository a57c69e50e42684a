/*
 * Action that records a toast-selection analytics event, then navigates the shoe profile activity
 * to FirmwareUpdateDestination built with true and false.
 */
package app.firmwareupdate

import app.navigation.FirmwareUpdateDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity

class ShowUpdateToastAction(private val activity: ShoeProfileActivity) : () -> Unit {
    override fun invoke() {
        TrackManager.gestureFirmwareUpdateToastSelected()
        FirmwareUpdateDestination(true, false).navigate(activity)
    }
}
