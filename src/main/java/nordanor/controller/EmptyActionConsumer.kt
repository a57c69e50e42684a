/*
 * Stateless singleton handler for a not-connected device error; invoking it has no effect.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError

// Ignores the error.
object EmptyActionConsumer : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) = Unit
}
