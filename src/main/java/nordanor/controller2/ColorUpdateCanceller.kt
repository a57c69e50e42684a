/*
 * When invoked, passes its ColorUpdateHandler to the controller device's setSecurityLevel.
 */
package nordanor.controller2

class ColorUpdateCanceller(val controller: NordaNorDeviceController, val handler: ColorUpdateHandler): Function0<Unit> {

    override fun invoke() {
       controller.device.setSecurityLevel(handler)
    }

}
