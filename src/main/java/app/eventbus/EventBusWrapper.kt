package app.eventbus

import events.EventPayload
import app.logging.Logger3
import fe.c_2
import fe.d_2
import fe.g_2
import java.util.logging.Level

class EventBusWrapper  {

    companion object {
        val instance = EventBusWrapper()
        /**
         * eventBusBuilder is a getter with no backing field, so it works here though declared
         * later; each read builds a new builder.
         */
        val bus = c_2(eventBusBuilder)

        private val eventBusBuilder: d_2
            get() {
                val builder = d_2()
                builder.f = true
                builder.e = false
                builder.b = false
                builder.a = false
                builder.d = false
                builder.c = false
                builder.h = object : g_2 {
                    override fun a(level: Level?, s: String?) {}

                    override fun d(level: Level?, s: String?, e: Throwable?) {}
                }
                return builder
            }
    }

    fun postActionResult( event: EventPayload) {
        // Failures are logged, never rethrown; a null message logs as "null". post and postSticky
        // do the same.
        try {
            bus.e(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

    fun post(event: ShoeConnectionListener) {
        try {
            bus.i(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

    fun postSticky(event: ShoeConnectionListener) {
        try {
            bus.k(event)
        } catch ( e:Throwable){
            Logger3.instance.logDebugWithCause("EventBus", e.message.toString(), e)
        }
    }

}
