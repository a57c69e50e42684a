package app.syvabex

import android.os.Handler
import android.os.Looper
import adapt.kit.model.FitState
import firmware3.Listener

/**
 *  Convenience class that notifies [listener] on the main thread
 *  for each [FitState] passed to [onEvent].
 */
class FitCalibrateStateNotifier : Listener {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Currently listening listener
     */
    var listener: ((FitState) -> Unit)? = null

    override fun onEvent(fitCalibrateState: FitState) {
        // Captured when the event arrives. Clearing listener later does not cancel a call already
        // posted, and with no listener the event is dropped.
        listener?.let { listener ->
            handler.post { listener(fitCalibrateState) }
        }
    }
}
