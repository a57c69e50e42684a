/*
 * Ties connecting and disconnecting the remembered paired device to lifecycle start and stop. Both
 * are skipped while the connection status is in progress. Stop also resets both shoes' cached
 * connection state.
 */
package com.jalsalix.adapt.adk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import sdk.adapt.core.AdaptDevice
import sdk.adapt.core.AdaptSdk
import sdk.adapt.core.AdaptSession
import app.logging.Logger3 as Logger
import sdk.adapt.core.tracking.connection.ConnectionTracker
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import sdk.adapt.device.connection.ConnectRequest
import sdk.adapt.device.connection.ConnectionState
import sdk.adapt.device.connection.ConnectionStatus
import sdk.adapt.device.connection.DeviceStatus
import sdk.adapt.device.connection.DisconnectRequest
import sdk.adapt.device.connection.FirmwareRequester
import sdk.adapt.device.connection.data.pairing.PairedDevices
import sdk.common.tools.internal.requests.execute

object ConnectionDispatcher : LifecycleObserver {
    private val adaptPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { AdaptPreferenceHelper.getInstance() }
    /**
     * Set from outside this object, since nothing here assigns it a device; start and stop act
     * only while it is non-null, and stop clears it.
     */
    var recentDefaultDevice: PairedDevices? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        val device = (AdaptSdk.getInstance() as AdaptSession).device as AdaptDevice
        // Assigned on every start, before the in-progress check, so it changes even when no
        // connect is sent.
        ConnectionTracker.status = -1
        if (ConnectionStatus.get() != DeviceStatus.IN_PROGRESS) {
            recentDefaultDevice?.let {
                Logger.log("${Shoe.BOTH} ${ConnectRequest::class.java.simpleName}")
                execute(FirmwareRequester(it), ConnectRequest())
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // Reset unconditionally, even when the disconnect below is skipped.
        InMemoryCache.leftDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED
        InMemoryCache.rightDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED

        val status = ConnectionStatus.get()
        if (status != DeviceStatus.IN_PROGRESS) {
            recentDefaultDevice?.let {
                Logger.log("${Shoe.BOTH} ${DisconnectRequest::class.java.simpleName}")
                execute(FirmwareRequester(it), DisconnectRequest.DEFAULT)
            }
            // Cleared only when not in progress, so a stop during a connection keeps the device
            // for the next start.
            recentDefaultDevice = null
        }
    }
}
