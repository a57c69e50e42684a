/*
 * Timer task that logs a breadcrumb and stops the firmware service; ConnectionTimerTask schedules
 * it 90 seconds out, and buildNotification(3) runs only after the connection has stopped.
 */
package app.pairing2

import app.logging.Logger3 as Logger
import com.jalsalix.adapt.service.FirmwareUpdateService
import java.util.TimerTask

class ConnectionTimeoutTask(private val service: FirmwareUpdateService) : TimerTask() {
    override fun run() {
        Logger.logBreadcrumb("FirmwareUpdateCrumb ${service.crumbTag} startRequestConnectionTimeoutTimer handleComplete")

        service.stopFirmwareService(
            afterConnectionStopped = {
                service.buildNotification(3)
            }
        )
    }
}
