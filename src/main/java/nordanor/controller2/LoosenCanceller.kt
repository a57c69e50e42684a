/*
 * When invoked, passes its LoosenHandler to the controller device's flushQueue.
 */
package nordanor.controller2

class LoosenCanceller(val controller: NordaNorDeviceController, val handler: LoosenHandler): Function0<Unit> {

    override fun invoke() {
       controller.device.flushQueue(handler)
    }
}
