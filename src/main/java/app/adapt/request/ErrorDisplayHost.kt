package app.adapt.request

import androidx.appcompat.app.AppCompatActivity
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import events.EventUuid
import java.util.UUID

/**
 * Base of the screens that make their own requesters: [logger] is the id their requests and the
 * results they take from the event bus carry. The screen takes results from its start, before its
 * requesters (lifecycle observers) report the shoes already connected, until it stops;
 * [trackScreenView] runs each time it comes in front.
 */
abstract class ErrorDisplayHost : AppCompatActivity(), ShoeConnectionListener {
    val logger: EventUuid = EventUuid(javaClass.simpleName, UUID.randomUUID())

    open fun trackScreenView() {}

    override fun onStart() {
        super.onStart()
        EventBusWrapper.instance.register(this)
    }

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    override fun onStop() {
        EventBusWrapper.instance.unregister(this)
        super.onStop()
    }
}
