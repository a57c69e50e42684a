/*
 * Wraps a network callback for a list of ShoesGet. On success it saves the converted entities to
 * the database and then passes the unconverted list to onSuccess. Failures go straight to onError.
 */
package app.pairing

import androidx.lifecycle.toEntityPair
import adapt.model.ShoesGet
import app.network.callback.Callback

class DevicesCallback(
    private val onSuccess: (List<ShoesGet>) -> Unit,
    private val onError: (Throwable) -> Unit
) : Callback<List<ShoesGet>> {
    override fun onSuccess(response: List<ShoesGet>) {
        PairedDevicesRepositoryImpl.database.saveDevices(
            true,
            response.map { pair ->
                pair.toEntityPair()
            }
        )
        this.onSuccess.invoke(response)
    }

    override fun onFailure(e: Throwable) = onError(e)
}
