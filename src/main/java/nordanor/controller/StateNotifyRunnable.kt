/*
 * Delivers the states to the holder's listener, posting through its handler when one is set and
 * calling it directly on the current thread otherwise.
 */
package nordanor.controller

import app.syvabex.CallbackHolder
import firmware2.FirmwareUpdateStates

class StateNotifyRunnable(val listener: CallbackHolder, val states: FirmwareUpdateStates) :
    () -> Unit {
    override fun invoke() {
        val callbackHolderFunction1 = listener.listener
        val handler = listener.handler
        // With no listener set, nothing happens and the handler is ignored.
        if (callbackHolderFunction1 != null) {
            if (handler != null) {
                handler.post { callbackHolderFunction1.invoke(states) }
            } else callbackHolderFunction1.invoke(states)
        }
    }
}
