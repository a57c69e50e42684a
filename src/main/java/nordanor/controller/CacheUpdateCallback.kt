package nordanor.controller

import app.adapt.kit.PairedDevices

/**
 * Callback that sets the latest paired devices from the cache on the controller
 */
internal class CacheUpdateCallback(
    private val controller: NordaNorPairedDevicesControllerImpl
) : (PairedDevices) -> Unit by
{ latestInCache ->
    controller.setPairedDevices(latestInCache)
}
