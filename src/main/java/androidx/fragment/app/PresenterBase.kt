package androidx.fragment.app

import app.dispatch.UiActionRunnable
import events.EventParcelable
import events.RequestHandler
import events.ThreadPool

/**
 * The app's presenter base: a request is published off the main thread,
 * where [UiActionRunnable] logs it and hands it to [deliver], which passes it to the presenter's own
 * [RequestHandler.handle]. Results go back to the screens over the event bus.
 */
abstract class PresenterBase {

    fun publish(request: EventParcelable) {
        ThreadPool.executor.execute(UiActionRunnable(request, this, 2))
    }

    @Suppress("UNCHECKED_CAST")
    fun deliver(event: EventParcelable) {
        (this as RequestHandler<EventParcelable>).handle(event)
    }
}
