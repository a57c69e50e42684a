/*
 * Ties the paired device's connection to a lifecycle owner's start and stop. On start it asks both
 * sides to connect. On stop it resets the cached left and right connection states and asks both
 * sides to disconnect. Both steps act only while connectedDevice is set, and the firmware stage
 * gates them: start skips connecting while an update is InProgress, and stop keeps the link during
 * InProgress, FetchingData or Reconnecting. A disconnect also clears connectedDevice, so later
 * starts do nothing until it is set again.
 */
package com.jalsalix.adapt

import nordanor.controller.Side
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.syvabex.NordaNorDeviceRequester
import app.syvabex.AnimationStopRequest
import app.syvabex.ConnectRequest
import app.syvabex.ConnectionState
import app.syvabex.DisconnectRequest

import com.jalsalix.adapt.adk.GlobalDeviceRequests
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptFirmwareStage
import com.jalsalix.adapt.adk.parseTo

import app.logging.Logger3

import app.adapt.kit.PairedDevices

object PeripheralConnectionManager : DefaultLifecycleObserver, GlobalDeviceRequests {

    var connectedDevice: PairedDevices? = null
        set(pairedDevices) {
            field = pairedDevices
        }

    override fun onStart(owner: LifecycleOwner) {
        connectedDevice?.let {
            // Every stage but InProgress connects, including NotStarted when no update states
            // exist.
            if (parseFirmwareStage(it) !is AdaptFirmwareStage.InProgress) {
                val shoe = Shoe.BOTH
                val message = shoe.toString() + " " + ConnectRequest::class.java.simpleName
                Logger3.breadcrumb(message)
                // A fresh requester is built for each request, and none is kept between calls.
                NordaNorDeviceRequester(it).handleRequest(Side.BOTH, ConnectRequest())
            }
        }
    }

    /**
     * Builds a new requester on every call, so the stage is read afresh each time. With no update
     * states kept, no update has started.
     */
    fun parseFirmwareStage(pairedDevices: PairedDevices): AdaptFirmwareStage =
        NordaNorDeviceRequester(pairedDevices).getDeviceManager().getStates()?.overallState?.parseTo()
            ?: AdaptFirmwareStage.NotStarted

    override fun onStop(owner: LifecycleOwner) {
        // These resets come before the device check, so they run even with no device set or a kept
        // link.
        InMemoryCache.leftDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED
        InMemoryCache.rightDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED
        connectedDevice?.let {
            val stage = parseFirmwareStage(it)
            when (stage) {
                is AdaptFirmwareStage.InProgress,
                is AdaptFirmwareStage.FetchingData,
                is AdaptFirmwareStage.Reconnecting,
                -> {
                    // keep the connection while firmware work is running
                }
                else -> {
                    val shoe = Shoe.BOTH
                    val message = shoe.toString() + " " + DisconnectRequest::class.java.simpleName
                    Logger3.breadcrumb(message)
                    NordaNorDeviceRequester(it).handleRequest(Side.BOTH, DisconnectRequest)
                    // Cleared only after a disconnect, so a device kept for firmware work is still
                    // there for the next onStart.
                    connectedDevice = null
                }
            }
        }
    }

    /**
     * Sends a stop-animation request to both sides with empty callbacks, and does nothing when no
     * device is set.
     */
    override fun stopAnimation() {
        connectedDevice?.let {
            NordaNorDeviceRequester(it).handleRequest(Side.BOTH, AnimationStopRequest({}, {}))
        }
    }
}
