package nordanor.controller

import nordanor.controller2.KitController

/**
 * Resumes the battery check of a shoe on the paired devices controller.
 */
class SyncBatteryCheckContinuation(private val controller: NordaNorPairedDevicesControllerImpl) {
    /**
     * Delegates to controller.syncBatteryCheck and returns its result unchanged, including null.
     */
    suspend operator fun invoke(kit: KitController) = controller.syncBatteryCheck(kit)
}
