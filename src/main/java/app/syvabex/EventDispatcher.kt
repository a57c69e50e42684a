/*
 * Forwards device-list outcomes to two optional listeners. They are called either directly on the
 * calling thread or queued on the main looper when the dispatcher is built with mainThread set.
 * onSuccess and onError both go through post, which picks the route from handler, fixed at
 * construction.
 */
package app.syvabex

import android.os.Handler
import android.os.Looper
import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.RetrievedRemotely
import app.adapt.kit.UpdatedLocally
import app.adapt.kit.UpdatedRemotely

/**
 * Dispatches results and errors to the registered listeners, on the main thread if requested.
 */
class EventDispatcher(mainThread: Boolean) : ResultCallback<DevicesResult, PairedDevicesError> {

    var successListener: Function1<RetrievedRemotely, Unit>? = null
    var errorListener: Function1<PairedDevicesError, Unit>? = null

    val handler: Handler?

    init {
        this.handler = if (mainThread) Handler(Looper.getMainLooper()) else null
    }

    override fun onSuccess(result: DevicesResult) {
        when (result) {
            is RetrievedRemotely -> {
                // The listener is copied into a local before posting. The queued action then keeps
                // the listener set at this moment, even if successListener changes before it runs.
                val listener = successListener
                if (listener != null) {
                    post {
                        listener(result)
                    }
                }
            }

            is UpdatedLocally -> {
            }

            is UpdatedRemotely -> {
            }
        }
    }

    override fun onError(error: PairedDevicesError) {
        val listener = errorListener
        if (listener != null) {
            post {
                listener(error)
            }
        }
    }

    fun post(action: Function0<Unit>) {
        val handler = this.handler
        if (handler != null) {
            // A queued action runs later on the main thread, not before post returns.
            handler.post { action() }
        } else {
            action()
        }
    }
}
