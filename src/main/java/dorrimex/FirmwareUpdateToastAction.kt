package dorrimex

import app.navigation.FirmwareUpdateDestination
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class FirmwareUpdateToastAction(private val activity: DorriMexActivity) : () -> Unit {

    override fun invoke() {
        // Opens firmware update as if launched from a notification, then records the toast tap.
        FirmwareUpdateDestination(wasLaunchedFromNotification = true, false).navigate(activity)
        TrackManager.dorriMexUpdateFirmwareToastNotificationsSelected()
    }
}
