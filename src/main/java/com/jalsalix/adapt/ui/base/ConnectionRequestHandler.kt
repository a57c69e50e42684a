package com.jalsalix.adapt.ui.base

import androidx.lifecycle.Lifecycle
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

/**
 * Representation of a class that will handle request in and issue requests to the [BigfootControllerPresenter]s
 */
@ExperimentalUnsignedTypes
@ExperimentalStdlibApi
interface ConnectionRequestHandler {

    /**
     * Instructs the state of the big foot controller
     */
    interface BigfootControllerState {

        /**
         * when there are no devices to display
         */
        fun noDevices()

        /**
         * when the devices have been found
         */
        fun ready(currentPair: BigfootPairedDevices)

        /**
         * when the controller is scanning for devices
         */
        fun scanning(scanningFor: BigfootPairedDevices)
    }

    /**
     * Returns the interface type, so callers depend only on request(). alwaysRespond defaults to
     * false unless the caller passes it. Every other argument is passed unchanged to
     * DefaultPairConnectionRequestHandler.
     */
    companion object {
        /**
         * Default factory for making a pair connection request handler
         */
        fun createDefault(
            eventUUID: EventUUID,
            leftUUID: LeftDeviceUUID,
            rightUUID: RightDeviceUUID,
            lifecycle: Lifecycle,
            useInternetToFindConnection: Boolean,
            bigfootControllerState: BigfootControllerState,
            alwaysRespond: Boolean = false
        ): ConnectionRequestHandler = DefaultPairConnectionRequestHandler(
            eventUUID = eventUUID,
            leftUUID = leftUUID,
            rightUUID = rightUUID,
            lifecycle = lifecycle,
            useInternetToFindConnection = useInternetToFindConnection,
            bigfootControllerState = bigfootControllerState,
            alwaysRespond = alwaysRespond
        )
    }

    /**
     * creates a top level request to be sent off to the device controller presenters for execution
     */
    fun request(requestType: RequestType, controllerRequest: ControllerRequest)
}
