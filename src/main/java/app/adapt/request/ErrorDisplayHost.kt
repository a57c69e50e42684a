package app.adapt.request

import androidx.appcompat.app.AppCompatActivity
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import events.EventUuid
import java.util.UUID

/**
 * Base of the screens that make their own requesters: [logger] is the id their requests and the
 * results they take from the event bus carry. The screen takes results while it is in front, and
 * [trackScreenView] runs each time it comes there.
 */
abstract class ErrorDisplayHost : AppCompatActivity(), ShoeConnectionListener {
    val logger: EventUuid = EventUuid(javaClass.simpleName, UUID.randomUUID())

    open fun trackScreenView() {}

    override fun onResume() {
        super.onResume()
        EventBusWrapper.instance.register(this)
        trackScreenView()
    }

    override fun onPause() {
        EventBusWrapper.instance.unregister(this)
        super.onPause()
    }
}
