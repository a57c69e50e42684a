/*
 * Lists only paired devices whose type is BIGFOOT, either fetched through the NordaNor service or
 * taken from its local session list.
 */
package com.jalsalix.adapt.adk

import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.EventDispatcher

internal object DeviceListRepository {

    /**
     * The module defaults to the NordaNor object, so callers can pass a different module.
     */
    fun getDevices(devicesListener: EventDispatcher,
                   nordaNorModule: NordaNor = NordaNor): List<PairedDevices> =
        nordaNorModule.nordaNorService.fetchDevices(AdaptIdentifier.IGNORE, devicesListener).filter {
            it.deviceType == ProductFamily.BIGFOOT
        }

    fun getLocalDevices(nordaNorModule: NordaNor = NordaNor): List<PairedDevices> =
        nordaNorModule.sessionList.filter { it.deviceType == ProductFamily.BIGFOOT }
}
