/*
 * Wraps one greenrobot EventBus for posting events and registering ShoeConnectionListener
 * subscribers. The bus lives in the companion, so every EventBusWrapper, not only instance, shares
 * it. The builder mutes all library logging and no-subscriber or exception events.
 */
package app.eventbus

import events.EventPayload
import app.logging.Logger3
import java.util.logging.Level
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusBuilder
import org.greenrobot.eventbus.Logger

class EventBusWrapper  {

    companion object {
        val instance = EventBusWrapper()
        val bus: EventBus = eventBusBuilder.build()

        /**
         * A computed getter without a backing field: each read makes a new builder, which is why
         * bus can be declared above it.
         */
        private val eventBusBuilder: EventBusBuilder
            get() {
                val builder = EventBus.builder()
                builder.eventInheritance(true)
                // With the no-op logger, subscriber exceptions vanish inside the bus instead of
                // reaching postActionResult's catch.
                builder.throwSubscriberException(false)
                builder.logNoSubscriberMessages(false)
                builder.logSubscriberExceptions(false)
                builder.sendNoSubscriberEvent(false)
                builder.sendSubscriberExceptionEvent(false)
                builder.logger(object : Logger {
                    override fun log(level: Level?, s: String?) {}

                    override fun log(level: Level?, s: String?, e: Throwable?) {}
                })
                return builder
            }
    }

    fun postActionResult( event: EventPayload) {
        // Failures are logged, never rethrown; a null message logs as "null". register and
        // unregister do the same.
        try {
            bus.post(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

    fun register(event: ShoeConnectionListener) {
        try {
            bus.register(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

    fun unregister(event: ShoeConnectionListener) {
        try {
            bus.unregister(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

}
