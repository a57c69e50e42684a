/*
 * Completion that starts a firmware upgrade by passing the owning FirmwareUpdateTask to
 * upgradeFirmware.
 */
package nordanor.controller2

internal class FirmwareUpdateCallback(val controller: NordaNorDeviceController,
                             val task: FirmwareUpdateTask) : () -> Unit {

    override fun invoke() {
        controller.device.upgradeFirmware(task)
    }
}
