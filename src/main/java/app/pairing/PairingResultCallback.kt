/*
 * Continues the merge once deletions have been synced. On success the result is discarded and the
 * stored UPDATE_REQUIRED group is pushed through notifyUpdateRequired. On error the error is
 * wrapped again with the identifier and passed on.
 */
package app.pairing

import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevices
import app.adapt.kit.PairedDevicesError
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import sync.status.SyncStatus

class PairingResultCallback(
    private val pairedDevices: Map<SyncStatus, List<PairedDevices>>,
    private val identifier: AdaptIdentifier,
    private val listener: ResultCallback<DevicesResult, PairedDevicesError>
) : ResultCallback<DevicesResult, PairedDevicesError> {
    override fun onSuccess(result: DevicesResult) {
        PairedDevicesRepositoryImpl.notifyUpdateRequired(
            pairedDevices,
            identifier,
            listener
        )
    }

    override fun onError(error: PairedDevicesError) {
        listener.onError(PairedDevicesError(identifier, error))
    }
}
