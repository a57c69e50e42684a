/*
 * Internal ResultCallback typed with DevicesResult for success and PairedDevicesError for failure
 * in paired-device lookups.
 */
package app.syvabex

import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevicesError

internal class ValidatingCallback : ResultCallback<DevicesResult, PairedDevicesError> {
    override fun onSuccess(result: DevicesResult) {
    }

    override fun onError(error: PairedDevicesError) {
    }
}
