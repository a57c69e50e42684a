/*
 * Shows connection errors for a left and a right shoe device by feeding their connection states
 * into an ordered list of ErrorDisplay strategies. The host lifecycle drives it: on start it
 * registers on the event bus, resets each display and seeds it from the cached last known states;
 * on stop it shuts the displays down and unregisters; on destroy it detaches itself. Controller
 * action results arrive on the main thread and go through per-side responders. Devices passed to
 * updateBigfootPairedDevices are used to build presenters for current-connection requests.
 */
package com.jalsalix.adapt.ui.error

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter
import com.jalsalix.adapt.presenter.controller.CurrentConnectionControllerActionRequest
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementation of [ConnectionErrorViewHandler].
 *
 * @property lifecycle of the host activity
 * @property errorDisplays list of [ErrorDisplay] strategies for displaying an error.
 * A connection state result is passed down this list until a display reports a visual change.
 */
internal class ConnectionErrorViewHandlerImpl(
        private val lifecycle: Lifecycle,
        private val errorDisplays: List<ErrorDisplay>) : ConnectionErrorViewHandler, LifecycleObserver, EventBased {

    /**
     * The id combines the tag, a side suffix and a random UUID, so each instance gets its own left
     * and right ids, e.g. "ConnectionErrorViewHandlerImpl>LEFT_SHOE" plus a fresh UUID.
     */
    private val leftDeviceUUID = LeftDeviceUUID(EventUUID(TAG + Companion.TAG_SUFFIX_LEFT_SHOE, UUID.randomUUID()))
    private val rightDeviceUUID = RightDeviceUUID(EventUUID(TAG + Companion.TAG_SUFFIX_RIGHT_SHOE, UUID.randomUUID()))

    /**
     * These must be declared after the UUID properties, because initializers run in order and the
     * responder captures the UUID value when it is built.
     */
    private val leftErrorResponder = generateEventResponder(TAG, leftDeviceUUID)
    private val rightErrorResponder = generateEventResponder(TAG, rightDeviceUUID)

    private var leftDevice: BigfootDevice? = null
    private var rightDevice: BigfootDevice? = null

    private var leftPresenter: BigfootControllerPresenter? = null
    private var rightPresenter: BigfootControllerPresenter? = null

    init {
        // Registering here means the ON_START, ON_STOP and ON_DESTROY handlers below fire without
        // the host calling them.
        lifecycle.addObserver(this)
    }

    @CallSuper
    override fun started() {
        super<EventBased>.started()
    }

    @CallSuper
    override fun stopped() {
        super<EventBased>.stopped()
    }

    override fun updateBigfootPairedDevices(leftDevice: BigfootDevice, rightDevice: BigfootDevice) {
        this.leftDevice = leftDevice
        this.rightDevice = rightDevice
    }

    /**
     * Returns the held presenter if one is set. Otherwise it creates a presenter from leftDevice,
     * which stays null until updateBigfootPairedDevices runs, so before pairing the result is
     * null.
     */
    private fun getLeftPresenter(): BigfootControllerPresenter? {
        if (leftPresenter != null) {
            return leftPresenter
        }
        if (leftDevice != null) {
            return BigfootControllerPresenter.create(leftDeviceUUID, leftDevice!!, lifecycle)
        }
        return null
    }

    private fun getRightPresenter(): BigfootControllerPresenter? {
        if (rightPresenter != null) {
            return rightPresenter
        }
        if (rightDevice != null) {
            return BigfootControllerPresenter.create(rightDeviceUUID, rightDevice!!, lifecycle)
        }
        return null
    }

    private fun generateEventResponder(tag: String, deviceUUID: DeviceUUID): EitherBigfootEventResponder {
        return EitherBigfootEventResponder(tag,
                null,
                bigfootConnectionStateDeviceActionResult = {
                    for (display in errorDisplays) {
                        // The first display that returns true ends the walk. With three displays,
                        // if the second reports a change, the third never sees this state.
                        if (display.updateErrorState(deviceUUID, it.result)) {
                            return@EitherBigfootEventResponder //stop going down the list if updateErrorState return true; otherwise keep trying
                        }
                    }
                }
        )
    }

    /**
     * Routes BigfootControllerActionResults to the left and right error responders.
     * Results that don't carry their EventUUID are ignored. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControllerActionResult(controllerActionResult: BigfootControllerActionResult) {
        controllerActionResult.doWhen(
                leftErrorResponder,
                rightErrorResponder
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Registration is skipped when there are no displays, and onStop checks the same
        // condition, so register and unregister stay paired.
        if (errorDisplays.isNotEmpty()) {
            EventBus.register(this)
        }

        for (display in errorDisplays) {
            // This resets both flags to connected before the cached states below overwrite them.
            display.init()
        }

        // Unlike the responder path, this seeding ignores the return value, so every display
        // receives both sides' last known state.
        for (display in errorDisplays) {
            display.updateErrorState(leftDeviceUUID, InMemoryBigfootCoreCache.leftDevice.lastKnownConnectionState)
            display.updateErrorState(rightDeviceUUID, InMemoryBigfootCoreCache.rightDevice.lastKnownConnectionState)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        for (display in errorDisplays) {
            // shutdown clears both connected flags, so a display stays marked disconnected until
            // the next onStart calls init.
            display.shutdown()
        }

        if (errorDisplays.isNotEmpty()) {
            EventBus.unregister(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
    }

    /**
     * Request the current connection of the presenters selected by [requestType].*/
    private fun requestCurrentConnection(requestType: RequestType) {
        // Only BOTH sends requests; any other request type does nothing. A side without a
        // presenter, such as before pairing, is skipped.
        if (requestType == RequestType.BOTH) {
            getLeftPresenter()?.let {
                it.request(CurrentConnectionControllerActionRequest(it.bigfootDevice.stringIdentifier))
            }
            getRightPresenter()?.let {
                it.request(CurrentConnectionControllerActionRequest(it.bigfootDevice.stringIdentifier))
            }
        }
    }

    /* Tag and tag suffixes */
    companion object {
        private const val TAG = "ConnectionErrorViewHandlerImpl"
        private const val TAG_SUFFIX_LEFT_SHOE = ">LEFT_SHOE"
        private const val TAG_SUFFIX_RIGHT_SHOE = ">RIGHT_SHOE"
    }
}
