/*
 * Timer task that, when it fires, swaps the service's progressTimer for a new named timer that
 * runs ConnectionTimeoutTask after 90 seconds.
 */
package app.pairing2

import app.logging.Logger3 as Logger
import com.jalsalix.adapt.service.FirmwareUpdateService
import java.util.Timer
import java.util.TimerTask

class ConnectionTimerTask(private val service: FirmwareUpdateService) : TimerTask() {
    override fun run() {
        Logger.logBreadcrumb("FirmwareUpdateCrumb ${service.crumbTag} startRequestConnectionTimer 30000 milliseconds has passed")

        // The old timer is cancelled first, so it cannot fire alongside the new one.
        service.progressTimer?.cancel()
        service.progressTimer = null
        Timer("fw_upgrade_connection_timeout_timer").also {
            it.schedule(ConnectionTimeoutTask(service), 90_000)
            service.progressTimer = it
        }
    }
}
