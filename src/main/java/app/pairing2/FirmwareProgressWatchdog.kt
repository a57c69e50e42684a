package app.pairing2

import com.jalsalix.adapt.service.FirmwareUpdateService
import java.util.TimerTask

/**
 * Meant for repeated scheduling; each tick compares progress against the previous tick.
 */
class FirmwareProgressWatchdog(private val service: FirmwareUpdateService) : TimerTask() {
    private var lastProgress = 0.0f
    override fun run() {

        // fail when progress has not moved since the last tick or has barely started
        if(lastProgress == service.progress || service.progress < .01f) {
            service.handleFailures("Firmware not progressing timeout")
            service.buildDiagnostics("FW_PROGRESS_ERROR")

            // Stops further ticks of this task only.
            cancel()
        }
        lastProgress = service.progress
    }
}
