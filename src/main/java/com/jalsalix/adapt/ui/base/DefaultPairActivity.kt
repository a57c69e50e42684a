package com.jalsalix.adapt.ui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.ui.error.ConnectionErrorViewHandler
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import java.util.UUID
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Default implementation for a pair based connection [Activity] that can show error displays, connections to Bigfoots,
 * and perform requests.
 */
abstract class DefaultPairActivity : EventBasedActivity(), ConnectionRequestHandler.BigfootControllerState, PerformControllerRequests {

    /** True if the internet should be used to get the [BigfootPairedDevices] pair, false otherwise. */
    open val useInternetToGetPair: Boolean = false

    /** [LeftDeviceUUID] based on the [eventUUID]. */
    protected val leftDeviceUUID: LeftDeviceUUID = LeftDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))

    /** [RightDeviceUUID] based on the [eventUUID]. */
    protected val rightDeviceUUID: RightDeviceUUID =  RightDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))

    /** [ErrorDisplay]s that this [Activity] will handle. */
    protected open val errorDisplays: List<ErrorDisplay> = mutableListOf()

    /** [ConnectionErrorViewHandler] created with the [errorDisplays]. */
    private lateinit var connectionErrorViewHandler: ConnectionErrorViewHandler

    /** The current pair of devices. */
    lateinit var currentPair: BigfootPairedDevices
        /**
         * Subclasses may assign this; other callers can only read it. Reading it before the first
         * pair arrives throws, so check isCurrentPairInitialized() first.
         */
        protected set

    /** [CurrentPairHandler] that keeps track of the current pair. */
    private val currentPairHandler by lazy(NONE) {
        // NONE does no locking, so the first access must not race across threads.
        CurrentPairHandler(this) { currentBigfootPair ->
            currentPair = currentBigfootPair
            // connectionErrorViewHandler is lateinit and assigned in onCreate. A pair delivered
            // before that would throw here.
            connectionErrorViewHandler.updateBigfootPairedDevices(currentBigfootPair.leftDevice, currentBigfootPair.rightDevice)
        }
    }

    /** [ConnectionRequestHandler] to handle sending events to [Bigfoot]s. */
    private lateinit var connectionRequestHandler: ConnectionRequestHandler

    /** Whether [currentPair] has been set yet. */
    protected fun isCurrentPairInitialized(): Boolean = this::currentPair.isInitialized

    /**
     * Final so every pair update goes through currentPairHandler, which is the only place that
     * sets currentPair.
     */
    final override fun ready(currentPair: BigfootPairedDevices) {
        currentPairHandler.updatePair(currentPair)
    }

    /**
     * Sets up the current pair handler, the connection error view handler and the connection request handler.
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(currentPairHandler)
        // errorDisplays and useInternetToGetPair are read here rather than in the constructor, so
        // subclass overrides are already initialized.
        connectionErrorViewHandler = ConnectionErrorViewHandler.create(lifecycle, errorDisplays)
        // Created last because it receives this as its state listener. A ready() callback reaches
        // the error handler, which must exist by then.
        connectionRequestHandler =
            ConnectionRequestHandler.createDefault(eventUUID, leftDeviceUUID, rightDeviceUUID, lifecycle, useInternetToGetPair, this)
    }

    /**
     * Calls through to the super implementation.
     */
    final override fun started() {
        super.started()
    }

    /**
     * Allows derived classes to perform requests through the [ConnectionRequestHandler].
     */
    final override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
        // Calling this before onCreate throws, since connectionRequestHandler is still
        // uninitialized.
        connectionRequestHandler.request(requestType, controllerRequest)
    }

    /**
     * Similar to [BigfootControllerState.ready] this notifies that view that there are no devices available for this
     * particular Activity. [Activity]s calling this function should consider handling this.
     */
    override fun noDevices() {}

    /**
     * Similar to [BigfootControllerState.ready] this notifies that view that the devices the view should be looking for
     * are not ready that this particular Activity. [Activity]s calling this function should consider handling this.
     */
    override fun scanning(scanningFor: BigfootPairedDevices) {}
}
