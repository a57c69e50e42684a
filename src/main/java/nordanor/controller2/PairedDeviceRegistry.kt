/*
 * Keeps one controller per pair and device ID. Existing entries are reused, with their device
 * object refreshed.
 */
package nordanor.controller2

import app.adapt.kit.NordaNorDevice
import app.syvabex.AdaptIdentifier

object PairedDeviceRegistry {
    private data class PairedKitDevice(val pairId: String, val deviceId: String)
    private val devices = mutableMapOf<PairedKitDevice, KitController>()

    fun getOrCreateDevice(
        pairId: String,
        nordaNorDevice: NordaNorDevice
    ): KitController {
        val key = PairedKitDevice(
            pairId = pairId,
            deviceId = nordaNorDevice.deviceId
        )
        /**
         * A new controller is built only when the key is missing.
         */
        val controller = devices.getOrPut(key) {
            NordaNorDeviceController(pairId, nordaNorDevice)
        }
        when (controller) {
            is NordaNorDeviceController -> {
                controller.nordaNorDevice = nordaNorDevice
            }
        }
        return controller
    }

    /**
     * Each controller is connected to NONE and then closed before the map is emptied.
     */
    fun disconnectAll() {
        devices.values.forEach {
            it.connect(AdaptIdentifier.NONE)
            it.close()
        }
        devices.clear()
    }
}
