package nordanor.controller2

/**
 * Completion hook for LedBlinkHandler; it passes the handler to the device's connectGatt.
 */
class LedBlinkCanceller(val controller: NordaNorDeviceController, val handler: LedBlinkHandler): Function0<Unit> {

    override fun invoke() {
       controller.device.connectGatt(handler)
    }

}
