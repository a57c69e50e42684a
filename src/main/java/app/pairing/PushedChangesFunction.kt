/*
 * A (List<ShoesGet>) -> Unit function object that logs the list it receives and then reports
 * RetrievedRemotely. The result is built from a database read made at call time, not from that
 * list, which is used only for the log line.
 */
package app.pairing

import app.adapt.kit.DevicesResult
import adapt.model.ShoesGet
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.RetrievedRemotely
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import core.AppContext

class PushedChangesFunction(
    private val listener: ResultCallback<DevicesResult, PairedDevicesError>,
    private val identifier: AdaptIdentifier
) : (List<ShoesGet>) -> Unit {
    override fun invoke(it: List<ShoesGet>) {
        AppContext.logger().log(
            "NordaNorPairedDevicesRepositoryImpl",
            "getPairedDevices about to send $it in onResult pushedChanges=true"
        )
        listener.onSuccess(
            RetrievedRemotely(
                identifier,
                PairedDevicesRepositoryImpl.database.loadDevices(false).toList()
            )
        )
    }
}
