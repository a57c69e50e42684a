/*
 * A (Throwable) -> Unit function object that wraps any throwable in a PairedDevicesError carrying
 * the stored identifier and passes it to the listener's onError.
 */
package app.pairing

import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevicesError
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback

class ErrorFunction(
    private val listener: ResultCallback<DevicesResult, PairedDevicesError>,
    private val identifier: AdaptIdentifier
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        listener.onError(PairedDevicesError(identifier, it))
    }
}
