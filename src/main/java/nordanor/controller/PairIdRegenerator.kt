package nordanor.controller

import nordanor.controller2.KitController

class PairIdRegenerator(
    private val backend: NordaNorPairedDevicesControllerImpl,
    private val state: NordaNorIdentifierShoe
) : (KitController) -> Unit {
    override fun invoke(kitController: KitController) {
        val devices = backend.pairedDevices
        val left = devices.leftDevice
        // Each side draws its own random UUID, so the left and right ids differ. localUpdatedMillis is in
        // epoch milliseconds.
        val nextId = java.util.UUID.randomUUID().toString()

        // Both paired devices get fresh ids and the pair records when it changed.
        backend.updatePair(
            devices.copy(
                leftDevice = left.copy(deviceId = nextId),
                rightDevice = devices.rightDevice.copy(deviceId = java.util.UUID.randomUUID().toString()),
                localUpdatedMillis = System.currentTimeMillis()
            )
        )

        // The flush is sent only after updatePair has been given the new ids.
        kitController.sendFlush(state.identifier)
    }
}
