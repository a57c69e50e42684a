/*
 * Declares the handle that tracks a device pair's connection and the callbacks it reports through.
 * start builds the implementation, which attaches itself to the given lifecycle.
 */
package com.jalsalix.adapt.ui.event

import androidx.lifecycle.Lifecycle

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

interface ConnectionHandler {

    interface ConnectionReporter {
        fun noDevicesAvailable()
        fun scanningForDefaultDevices(pair: BigfootPairedDevices)
        fun devicesAvailable(pair: BigfootPairedDevices)
    }

    companion object {
        fun start(
            eventUUID: EventUUID,
            lifecycle: Lifecycle,
            connectionReporter: ConnectionReporter,
            useInternet: Boolean = false
        ): ConnectionHandler {
            // useInternet is passed as requestFreshPair, so true makes the first start ask for a
            // fresh pair instead of the default one.
            return ConnectionHandlerImpl(eventUUID, lifecycle, connectionReporter, useInternet)
        }
    }
}
