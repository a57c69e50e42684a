/*
 * Stop callback that posts the firmware-complete notification, discarding the built notification.
 */
package com.jalsalix.adapt.service

internal class FirmwareStopAction(private val service: FirmwareUpdateService) : () -> Unit {
    override fun invoke() = service.buildNotification(FirmwareUpdateService.FIRMWARE_COMPLETE).let { }
}
