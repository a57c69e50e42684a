/*
 * Task that downloads firmware bytes from url through the ApiClientProvider held lazily by
 * FirmwareServiceHolder, then reports the bytes or any Throwable to callback.
 */
package app.firmware

import app.network.ApiClientProvider
import app.network.callback.Callback

class FetchFirmwareBytesTask(private val callback: Callback<ByteArray>, private val url: String) : () -> Unit {

    override fun invoke() {
        try {
            callback.onSuccess(
                ((FirmwareServiceHolder.service as Lazy<*>).value as ApiClientProvider)
                    .apiClient
                    .fetchFirmwareBytes(url)
            )
        } catch (t: Throwable) {
            // Also reached when either cast fails or onSuccess itself throws.
            callback.onFailure(t)
        }
    }
}
