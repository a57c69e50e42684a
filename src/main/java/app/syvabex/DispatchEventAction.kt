/*
 * Binds a PairedDevicesError to its callback, so invoking the action later delivers that stored
 * event.
 */
package app.syvabex

import app.adapt.kit.PairedDevicesError

class DispatchEventAction(val callback: (PairedDevicesError) -> Unit, val event: PairedDevicesError) :
    Function0<Unit> {
    override fun invoke() {
        callback.invoke(event)
    }

}
