package app.adapt.request

import android.os.Bundle
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import events.EventUuid
import java.util.UUID

/**
 * Registers in onCreate and onResume and unregisters in onPause, with no onRegistered or onUnregistered hooks.
 */
abstract class BusAwareActivity : LoggingPreferenceFragment(), ShoeConnectionListener {

    private var registered = false
    val sessionId: EventUuid = EventUuid(
        javaClass.simpleName,
        UUID.randomUUID()
    )

    private val coroutineScope = MainCoroutineScope()

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The flag keeps onCreate and onResume from registering this instance twice.
        if (!registered) {
            registered = true
            EventBusWrapper.instance.register(this)
        }
    }

    final override fun onPause() {
        if (registered) {
            registered = false
            EventBusWrapper.instance.unregister(this)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!registered) {
            registered = true
            EventBusWrapper.instance.register(this)
        }
    }
}
