package androidx.fragment.app

import app.dispatch.UiActionRunnable
import events.EventParcelable
import events.RequestHandler
import events.ThreadPool

/**
 * The app's presenter base, under the name R8 gave it: a request is published off the main thread,
 * where [UiActionRunnable] logs it and hands it to [i], which passes it to the presenter's own
 * [RequestHandler.handle]. Results go back to the screens over the event bus.
 */
abstract class r_2 {

    fun publish(request: EventParcelable) {
        ThreadPool.executor.execute(UiActionRunnable(request, this, 2))
    }

    @Suppress("UNCHECKED_CAST")
    fun i(event: EventParcelable) {
        (this as RequestHandler<EventParcelable>).handle(event)
    }
}
