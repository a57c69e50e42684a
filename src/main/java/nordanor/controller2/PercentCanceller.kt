/*
 * When invoked, passes its PercentHandler to the controller device's onPairingResult.
 */
package nordanor.controller2

class PercentCanceller(val controller: NordaNorDeviceController, val handler: PercentHandler): Function0<Unit> {

    override fun invoke() {
       controller.device.onPairingResult(handler)
    }

}
