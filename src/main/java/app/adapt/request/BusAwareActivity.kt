package app.adapt.request

import android.os.Bundle
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import events.EventUuid
import java.util.UUID

/**
 * Registers in G and P and unregisters in N, with no onRegistered or onUnregistered hooks.
 */
abstract class BusAwareActivity : LoggingPreferenceFragment(), ShoeConnectionListener {

    private var registered = false
    private val sessionId: EventUuid = EventUuid(
        javaClass.simpleName,
        UUID.randomUUID()
    )

    private val coroutineScope = MainCoroutineScope()

    final override fun G(bundle: Bundle?) {
        super.G(bundle)
        // The flag keeps G and P from registering this instance twice.
        if (!registered) {
            registered = true
            EventBusWrapper.getInstance().register(this)
        }
    }

    final override fun N() {
        if (registered) {
            registered = false
            EventBusWrapper.getInstance().unregister(this)
        }
        super.N()
    }

    final override fun P() {
        super.P()
        if (!registered) {
            registered = true
            EventBusWrapper.getInstance().register(this)
        }
    }
}
