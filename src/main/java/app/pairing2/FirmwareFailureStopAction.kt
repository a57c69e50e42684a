package app.pairing2

import com.jalsalix.adapt.service.FirmwareUpdateService

/**
 * The last step of a failed update: the service's notification tells that the update failed.
 */
class FirmwareFailureStopAction(private val service: FirmwareUpdateService) : () -> Unit {
    override fun invoke() = service.buildNotification(FirmwareUpdateService.FIRMWARE_FAILED).let { }
}
