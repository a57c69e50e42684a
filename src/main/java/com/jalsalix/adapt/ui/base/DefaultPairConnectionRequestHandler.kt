/*
 * Connects a left and right device pair for an event and keeps one controller presenter per side
 * matched to whichever pair the connection layer reports. created() starts ConnectionHandler with
 * the reporter below. Each reported pair rebuilds both presenters only when it differs from the
 * last one stored, and is then passed to the state listener. Scanning and no-device reports are
 * forwarded unchanged.
 */
package com.jalsalix.adapt.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter
import com.jalsalix.adapt.ui.event.ConnectionHandler
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

/**
 * Default implementation of [AbsPairConnectionRequestHandler] that creates related classes to handle requests to
 * [Bigfoot] s.
 */
internal class DefaultPairConnectionRequestHandler(
    private val eventUUID: EventUUID,
    private val leftUUID: LeftDeviceUUID,
    private val rightUUID: RightDeviceUUID,
    lifecycle: Lifecycle,
    private val useInternetToFindConnection: Boolean,
    bigfootControllerState: ConnectionRequestHandler.BigfootControllerState,
    private val alwaysRespond: Boolean
) : AbsPairConnectionRequestHandler(lifecycle), LifecycleObserver, ConnectionRequestHandler {

    /** The previous [BigfootPairedDevices] that was found from the [ConnectionHandler]. */
    private var previousPair: BigfootPairedDevices? = null

    private val connectionReporter = object : ConnectionHandler.ConnectionReporter {
        override fun devicesAvailable(pair: BigfootPairedDevices) {
            // The first report always differs from the initial null, so presenters exist after it;
            // a repeated report of an equal pair keeps the existing presenters.
            if (pair != previousPair) {
                previousPair = pair.copy()
                leftShoePresenter = BigfootControllerPresenter.create(leftUUID, pair.leftDevice, lifecycle, alwaysRespond)
                rightShoePresenter = BigfootControllerPresenter.create(rightUUID, pair.rightDevice, lifecycle, alwaysRespond)
            }
            // Called on every report, including unchanged pairs, so the listener may see the same
            // pair more than once.
            bigfootControllerState.ready(pair)
        }

        override fun scanningForDefaultDevices(pair: BigfootPairedDevices) = bigfootControllerState.scanning(pair)

        // Forwarded so the state listener is told when no devices are available.
        override fun noDevicesAvailable() = bigfootControllerState.noDevices()
    }

    /**
     * The request is only logged and dropped; nothing reaches either device.
     */
    override fun deviceControllerPresenterNotPresent(requestType: RequestType, controllerRequest: ControllerRequest) =
        nikeLogger.log(tag, "An action was called when a BigfootControllerPresenter was not present")

    override fun created() {
        ConnectionHandler.start(eventUUID, lifecycle, connectionReporter, useInternetToFindConnection)
    }
}
