/*
 * Ties a fragment to the shared EventBusWrapper instance. registerBus runs from onCreate, onStart
 * and onResume, and the registered flag lets only the first of these register. onPause and
 * onDestroy unregister only while the flag is set. The onRegistered and onUnregistered hooks fire
 * only on those real transitions. coroutineScope observes the lifecycle from onCreate until
 * onDestroy removes it.
 */
package app.adapt.request

import android.os.Bundle
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import events.EventUuid
import java.util.UUID

abstract class BusAwareFragment : BaseFragment(), ShoeConnectionListener {

    /**
     * Guards against registering twice, since onCreate, onResume and onStart can all call registerBus.
     */
    private var registered = false
    val sessionId: EventUuid = EventUuid(
        javaClass.simpleName,
        UUID.randomUUID()
    )

    val coroutineScope = MainCoroutineScope()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        registerBus()
        this.lifecycle.addObserver(coroutineScope)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This path unregisters without calling onUnregistered, so that hook fires only when onPause
     * does the unregistering.
     */
    override fun onDestroy() {
        if (registered) {
            registered = false
            EventBusWrapper.instance.unregister(this)
        }
        this.lifecycle.removeObserver(coroutineScope)
        super.onDestroy()
    }

    final override fun onPause() {
        if (registered) {
            registered = false
            EventBusWrapper.instance.unregister(this)
            onUnregistered()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerBus()
    }

    override fun onStart() {
        super.onStart()
        registerBus()
    }

    private fun registerBus() {
        if (!registered) {
            registered = true
            EventBusWrapper.instance.register(this)
            onRegistered()
        }
    }

    open fun onRegistered() {}

    open fun onUnregistered() {}

}
