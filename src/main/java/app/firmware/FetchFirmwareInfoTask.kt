/*
 * Task that fetches firmware update info for version through the ApiClientProvider held lazily by
 * FirmwareServiceHolder, handing the FirmwareUpdate or any Throwable to callback.
 */
package app.firmware

import app.network.ApiClientProvider
import adapt.model.FirmwareUpdate
import app.network.callback.Callback
import firmware3.Version

class FetchFirmwareInfoTask(private val callback: Callback<FirmwareUpdate>, private val version: Version) : () -> Unit {

    override fun invoke() {
        try {
            callback.onSuccess(
                ((FirmwareServiceHolder.service as Lazy<*>).value as ApiClientProvider)
                    .apiClient
                    .fetchFirmwareInfo(version)
            )
        } catch (t: Throwable) {
            // Also reached when either cast fails or onSuccess itself throws.
            callback.onFailure(t)
        }
    }
}
