/*
 * Base lifecycle service that joins the event bus, builds a connection request handler from its
 * own event id and per-shoe ids, and forwards controller requests to that handler. The paired
 * devices arrive through ready(). They pass to a lifecycle-observing CurrentPairHandler, and its
 * callback stores them in currentPair. onCreate must run before request(), because the handler is
 * lateinit. onDestroy leaves the bus before calling stopped().
 */
package com.jalsalix.adapt.service

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleService
import com.jalsalix.adapt.coroutine.BackgroundCoroutineScope
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.ui.base.ConnectionRequestHandler
import com.jalsalix.adapt.ui.base.ControllerRequest
import com.jalsalix.adapt.ui.base.CurrentPairHandler
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import java.util.UUID

abstract class EventBasedService : LifecycleService(), EventBased, ConnectionRequestHandler.BigfootControllerState,
    PerformControllerRequests {

    protected val backgroundScope = BackgroundCoroutineScope()

    protected val uiScope = MainCoroutineScope()

    private lateinit var connectionRequestHandler: ConnectionRequestHandler

    /**
     * Runtime class name, so each concrete subclass tags its events with its own name.
     */
    private val eventTag = this.javaClass.simpleName
    private val uuid = UUID.randomUUID()
    protected val eventUUID = EventUUID(eventTag, uuid)
    /**
     * Each shoe id gets its own random UUID, separate from eventUUID, so replies for one shoe are
     * kept apart from the other's and from service-wide events.
     */
    protected val leftUUID = LeftDeviceUUID(EventUUID(eventTag, UUID.randomUUID()))
    protected val rightUUID = RightDeviceUUID(EventUUID(eventTag, UUID.randomUUID()))

    open val useInternetToGetPair = false

    /**
     * Unsynchronized lazy; it is first touched in onCreate, when it is added as a lifecycle
     * observer.
     */
    private val currentPairHandler by lazy(LazyThreadSafetyMode.NONE) {
        CurrentPairHandler(this) { pair ->
            currentPair = pair
        }
    }

    /**
     * Reading this before the pair handler's callback has fired throws, because it is lateinit.
     */
    protected lateinit var currentPair: BigfootPairedDevices
        private set

    @CallSuper
    override fun stopped() {
        super<EventBased>.stopped()
    }

    final override fun started() {
        super<EventBased>.started()
    }

    /**
     * Final so every pair update goes through the handler, which sets currentPair via its
     * callback.
     */
    final override fun ready(currentPair: BigfootPairedDevices) {
        currentPairHandler.updatePair(currentPair)
    }

    override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
        connectionRequestHandler.request(requestType, controllerRequest)
    }

    override fun onCreate() {
        super.onCreate()

        lifecycle.addObserver(currentPairHandler)
        lifecycle.addObserver(backgroundScope)
        EventBus.register(this)

        // Built after the observers and the bus registration, and reads useInternetToGetPair here,
        // so a subclass override must hold its value by then.
        connectionRequestHandler = ConnectionRequestHandler.createDefault(
            eventUUID,
            leftUUID,
            rightUUID,
            lifecycle,
            useInternetToGetPair,
            this, true
        )

        started()
    }

    final override fun onDestroy() {
        EventBus.unregister(this)
        // Subclasses overriding stopped() must call super, which reaches EventBased's default.
        stopped()
        super.onDestroy()
    }
}
