/*
 * On success the incoming result is not passed on; instead presets are loaded from the repository
 * held in PairedDevicesRepositoryImpl.service, with the wrapped callback and getPushedChanges
 * handed to both outcome handlers. On error, the error is wrapped together with getPushedChanges
 * before forwarding.
 */
package app.pairing

import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevicesError

class ResultCallbackAdapter(
    private val callback: ResultCallback<DevicesResult, PairedDevicesError>,
    private val getPushedChanges: AdaptIdentifier
) : ResultCallback<DevicesResult, PairedDevicesError> {
    override fun onSuccess(result: DevicesResult) {
        val repository = PairedDevicesRepositoryImpl.service

        val successCallback = PushedChangesFunction(callback, getPushedChanges)
        val errorCallback = ErrorFunction(callback, getPushedChanges)

        repository.loadPresets(DevicesCallback(successCallback, errorCallback))
    }

    override fun onError(error: PairedDevicesError) {
        callback.onError(PairedDevicesError(getPushedChanges, error))
    }
}
