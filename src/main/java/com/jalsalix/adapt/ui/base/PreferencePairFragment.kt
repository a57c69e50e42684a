/*
 * Base preference screen that lets subclasses send controller requests to a paired pair of shoes
 * and shows connection errors. In onCreate it builds the error view handler from errorDisplays,
 * then a ConnectionRequestHandler that reports state back through the BigfootControllerState
 * overrides. Only ready acts on that state: it hands the pair to currentPairHandler, whose
 * callback stores currentPair and updates the error view. onResume registers on the event bus and
 * then calls started, and onPause unregisters and then calls stopped. request forwards straight to
 * the connection handler, so onCreate must have run first.
 */
package com.jalsalix.adapt.ui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.preference.PreferenceFragmentCompat
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.ui.error.ConnectionErrorViewHandler
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import java.util.UUID

abstract class PreferencePairFragment : PreferenceFragmentCompat(),
    EventBased,
    ConnectionRequestHandler.BigfootControllerState,
    PerformControllerRequests {
    /**
     * Uses the runtime subclass name, so each concrete screen gets its own tag.
     */
    private val eventTag: String = this::class.java.simpleName
    private val uuid: UUID = UUID.randomUUID()
    protected val eventUUID: EventUUID = EventUUID(eventTag, uuid)
    /**
     * Left and right IDs share the screen's tag, but each gets its own random UUID, separate from
     * eventUUID.
     */
    protected val leftDeviceUUID: LeftDeviceUUID = LeftDeviceUUID(
        EventUUID(
            tag = eventUUID.tag,
            uuid = UUID.randomUUID()
        )
    )
    protected val rightDeviceUUID: RightDeviceUUID = RightDeviceUUID(
        EventUUID(
            tag = eventUUID.tag,
            uuid = UUID.randomUUID()
        )
    )
    private lateinit var connectionErrorViewHandler: ConnectionErrorViewHandler
    /**
     * Read once in onCreate, so subclasses override this to supply the displays that report
     * connection errors.
     */
    protected open val errorDisplays: List<ErrorDisplay> = mutableListOf()
    private lateinit var connectionRequestHandler: ConnectionRequestHandler
    /**
     * Unset until the first pair update arrives, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var currentPair: BigfootPairedDevices
        private set
    /**
     * Passed as useInternetToFindConnection when the connection handler is created in onCreate.
     */
    open val userInternetToGetPair: Boolean = false
    // Guard for lifecycle methods on this fragment
    private var onCreateCalled: Boolean = false

    /**
     * Built without locking; onCreate touches it first when it adds it as a lifecycle observer.
     */
    private val currentPairHandler: CurrentPairHandler by lazy(LazyThreadSafetyMode.NONE) {
        CurrentPairHandler(
            this
        ) { currentPair ->
            this.currentPair = currentPair
            // Depends on connectionErrorViewHandler having already been assigned in onCreate.
            connectionErrorViewHandler.updateBigfootPairedDevices(
                currentPair.leftDevice,
                currentPair.rightDevice
            )
        }
    }

    /**
     * EventBased override
     */
    @CallSuper
    final override fun started() {
        super<EventBased>.started()
    }

    /**
     * EventBased override
     */
    @CallSuper
    override fun stopped() {
        super<EventBased>.stopped()
    }

    /**
     * Registers on the event bus while resumed
     */
    final override fun onResume() {
        super.onResume()
        EventBus.register(this)
        started()
    }

    /**
     * Unregisters from the event bus when paused
     */
    final override fun onPause() {
        EventBus.unregister(this)
        stopped()
        super.onPause()
    }

    @CallSuper
    override fun onDestroy() {
        onCreateCalled = false
        super.onDestroy()
    }

    /**
     * ConnectionRequestHandler.BigfootControllerState
     */
    final override fun noDevices() {}

    /**
     * ConnectionRequestHandler.BigfootControllerState
     */
    final override fun scanning(scanningFor: BigfootPairedDevices) {}

    /**
     * ConnectionRequestHandler.BigfootControllerState
     */
    final override fun ready(currentPair: BigfootPairedDevices) {
        currentPairHandler.updatePair(currentPair)
    }

    /**
     * PerformControllerRequests
     */
    final override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
        connectionRequestHandler.request(requestType, controllerRequest)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(currentPairHandler)
        onCreateCalled = true
        // Must be assigned before the connection handler exists, since a ready callback leads to
        // the pair callback that uses it.
        connectionErrorViewHandler = ConnectionErrorViewHandler.create(
            lifecycle,
            errorDisplays
        )

        // Passing this routes connection state into noDevices, scanning and ready.
        connectionRequestHandler = ConnectionRequestHandler.createDefault(
            eventUUID = eventUUID,
            leftUUID = leftDeviceUUID,
            rightUUID = rightDeviceUUID,
            lifecycle = lifecycle,
            useInternetToFindConnection = userInternetToGetPair,
            bigfootControllerState = this
        )
    }
}
