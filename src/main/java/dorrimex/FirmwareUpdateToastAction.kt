package dorrimex

import app.navigation.FirmwareUpdateDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class FirmwareUpdateToastAction(private val activity: DorriMexActivity) : () -> Unit {

    override fun invoke() {
        // Opens firmware update as one the user asked for, then records the toast tap.
        FirmwareUpdateDestination(isUserInitiated = true, false).navigate(activity)
        TrackManager.dorriMexUpdateFirmwareToastNotificationsSelected()
    }
}
