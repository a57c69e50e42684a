/*
 * Invoked action that cancels the firmware update notification once the service's stop was
 * requested, and otherwise calls buildNotification(4).
 */
package app.pairing2

import com.jalsalix.adapt.service.FirmwareUpdateService

class CancelNotificationAction(private val service: FirmwareUpdateService) :
    () -> Unit {
    override fun invoke() {
        // 42069 is the firmware update notification id
        if(service.stopRequested)
            service.notificationManager.cancel(null, 42069)
        else service.buildNotification(4)
    }
}
