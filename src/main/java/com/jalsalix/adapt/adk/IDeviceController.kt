/*
 * Public contract for sending commands to paired shoes. A controller is subscribed to one paired
 * device, can be re-pointed with updatePair, and routes requests either generally, as a fit
 * calibration, or to a chosen Shoe.
 */
package com.jalsalix.adapt.adk

import androidx.lifecycle.Lifecycle
import app.adapt.kit.PairedDevices
import app.adapt.request.AdaptRequest
import app.adapt.request.NoArgRequest
import events.EventUuid

interface IDeviceController {
    fun subscribe(pairedDevice: PairedDevices)
    fun unsubscribe()
    fun updatePair(pairedDevice: PairedDevices)
    fun deleteDisconnectedShoes(pairedDevices: PairedDevices)

    fun requestModeTo(request: AdaptRequest)
    fun requestFitCalibrate(request: NoArgRequest)
    fun requestTo(shoe: Shoe, request: AdaptRequest)

    companion object {
        // Returns a new DeviceController bound to the given lifecycle and event id.
        fun create(lifecycleOwner: Lifecycle?, eventUUID: EventUuid): IDeviceController =
            DeviceController(lifecycleOwner, eventUUID)
    }
}
