/*
 * Completes remote writes. The server's reply is converted and saved to the database, and the
 * listener then receives UpdatedRemotely built from a database read made after that save. Failures
 * become a PairedDevicesError with the identifier.
 */
package app.pairing

import androidx.lifecycle.toEntityPair
import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.UpdatedRemotely
import adapt.model.ShoesGet
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import app.network.callback.Callback

class ResponseCallback(
    private val listener: ResultCallback<DevicesResult, PairedDevicesError>,
    private val identifier: AdaptIdentifier
) : Callback<List<ShoesGet>> {
    override fun onSuccess(response: List<ShoesGet>) {
        PairedDevicesRepositoryImpl.database.saveDevices(
            true,
            response.map { pair -> pair.toEntityPair() }.toList()
        )
        listener.onSuccess(
            UpdatedRemotely(
                identifier,
                PairedDevicesRepositoryImpl.database.loadDevices(false).toList()
            )
        )
    }

    override fun onFailure(e: Throwable) {
        listener.onError(PairedDevicesError(identifier, e))
    }
}
