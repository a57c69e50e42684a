/*
 * Receives results from a ResultCallback and forwards only ModesUpdatedResult values to
 * resultListener on the main thread; ModeUserIsInNotification results and all errors are accepted
 * but dropped. The listener is read once per result, so clearing it stops later deliveries but not
 * ones already posted.
 */
package app.syvabex

import android.os.Handler
import android.os.Looper
import app.adapt.kit.NordaNorParcelable
import app.adapt.kit.ModeError
import app.adapt.kit.ModesUpdatedResult
import app.adapt.kit.ModeUserIsInNotification

class ResultDispatcher2 : ResultCallback<NordaNorParcelable, ModeError>
{
    val handler: Handler? = Handler(Looper.getMainLooper())

    var resultListener: ((ModesUpdatedResult) -> Unit)? = null

    init {
        // Reads the default identifier; the value is not kept
        val defaultIdentifier = AdaptIdentifier.NONE
    }

    override fun onSuccess(result: NordaNorParcelable) {
        when (result) {
            is ModesUpdatedResult -> {
                val listener = resultListener
                if (listener != null) {
                    // Wrapping listener and result in a task captures both now, so a later change
                    // to resultListener does not alter this delivery.
                    runOnMainThread(
                            DeliverResultTask(
                                    listener,
                                    result))
                }
            }
            is ModeUserIsInNotification -> {
            }
        }

    }

    override fun onError(error: ModeError) {
    }

    // Posts to the main thread, or runs directly when there is no handler
    fun runOnMainThread(action: () -> Unit) {
        val handler = handler
        if (handler != null) {
            handler.post(action)
        } else {
            action()
        }
    }

    class DeliverResultTask(
            val listener: (ModesUpdatedResult) -> Unit,
            val result: ModesUpdatedResult) : () -> Unit {
        override fun invoke() {
            listener(result)
        }
    }
}
