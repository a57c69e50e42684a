package app.adapt.request

import androidx.appcompat.app.AppCompatActivity
import events.EventUuid
import java.util.UUID

/**
 * Base of the screens that make their own requesters: [logger] is the id their requests and the
 * results they take from the event bus carry.
 */
abstract class ErrorDisplayHost : AppCompatActivity() {
    val logger: EventUuid = EventUuid(javaClass.simpleName, UUID.randomUUID())
}
