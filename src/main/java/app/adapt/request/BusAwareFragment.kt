package app.adapt.request

import android.os.Bundle
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import events.EventUuid
import java.util.UUID

abstract class BusAwareFragment : BaseFragment(), ShoeConnectionListener {

    /**
     * Guards against registering twice, since G, P and R can all call registerBus.
     */
    private var registered = false
    private val sessionId: EventUuid = EventUuid(
        javaClass.simpleName,
        UUID.randomUUID()
    )

    private val coroutineScope = MainCoroutineScope()

    override fun G(bundle: Bundle?) {
        super.G(bundle)
        registerBus()
        this.lifecycle.addObserver(coroutineScope)
    }

    final override fun J() {
        this.lifecycle.removeObserver(coroutineScope)
        super.J()
    }

    /**
     * Final, so unregistration and onUnregistered always run before super, and only when currently
     * registered.
     */
    final override fun N() {
        if (registered) {
            registered = false
            EventBusWrapper.getInstance().unregister(this)
            onUnregistered()
        }
        super.N()
    }

    override fun P() {
        super.P()
        registerBus()
    }

    override fun R() {
        super.R()
        registerBus()
    }

    /**
     * Only the first call after an unregister registers and fires onRegistered, and later calls do
     * nothing.
     */
    private fun registerBus() {
        if (!registered) {
            registered = true
            EventBusWrapper.getInstance().register(this)
            onRegistered()
        }
    }

    open fun onRegistered() {}

    open fun onUnregistered() {}

}
