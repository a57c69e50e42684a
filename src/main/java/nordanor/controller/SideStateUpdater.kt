/*
 * On a not-connected error, sets FlashError on the backend's leftNordaNor or rightNordaNor,
 * whichever matches the stored shoe's side.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import firmware2.FirmwareUpdateStatus

class SideStateUpdater(
    private val state: NordaNorIdentifierShoe,
    private val backend: NordaNorPairedDevicesControllerImpl
) : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        val shoe = state.shoe
        if (shoe == Side.LEFT) {
            backend.leftNordaNor.setState(FirmwareUpdateStatus.FlashError)
        } else if (shoe == Side.RIGHT) {
            backend.rightNordaNor.setState(FirmwareUpdateStatus.FlashError)
        }
    }
}
