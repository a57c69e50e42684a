/*
 * Public entry point for finding, connecting and disconnecting a paired device. Callers obtain an
 * instance only through the companion factory and receive outcomes through the three callbacks
 * passed in, not through return values. subscribe and unsubscribe bracket the period in which
 * those callbacks can fire.
 */
package com.jalsalix.adapt.adk

import androidx.lifecycle.Lifecycle
import app.adapt.kit.PairedDevices
import com.jalsalix.adapt.adk.model.AdaptDeviceMode
import events.EventUuid

interface IAdaptRequester {
    fun subscribe()
    fun unsubscribe()

    fun modes(): List<AdaptDeviceMode>

    fun currentDevice(): PairedDevices?

    fun connect(device: PairedDevices)

    fun connectIfNotConnected(): Boolean

    fun disconnect()

    /**
     * Takes a mutable list, so an implementation may change the caller's list while choosing the
     * device.
     */
    fun findOrSetDefaultDevice(pairedDevices: MutableList<PairedDevices>): PairedDevices?

    companion object {
        // Passes every argument unchanged, in the same order, to AdaptRequester.
        fun create(
            eventUUID: EventUuid,
            lifecycleOwner: Lifecycle?,
            pairId: String = "",
            isReady: () -> Unit,
            noDevices: () -> Unit,
            permissionsRequired: (permissions: Array<String>) -> Unit
        ): IAdaptRequester = AdaptRequester(eventUUID, lifecycleOwner, pairId, isReady, noDevices, permissionsRequired)
    }
}
