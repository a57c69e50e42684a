/*
 * Turns the callback-based DeviceListRepository lookup into one suspend call that yields a device
 * list or null. The listeners are attached before getDevices runs, so a callback fired during that
 * call is still caught. A non-empty list returned directly, the success callback or the error
 * callback can each resume the call, and whichever comes first wins.
 */
package com.jalsalix.adapt.adk.api

import app.adapt.kit.PairedDevices
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.RetrievedRemotely
import app.syvabex.EventDispatcher
import app.logging.Logger3 as Logger
import com.jalsalix.adapt.adk.DeviceListRepository
import com.jalsalix.adapt.adk.InMemoryCache
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object PairDataApiImpl : PairDataApi {
    override suspend fun retrievePairFromNetwork(): List<PairedDevices>? =
        suspendCoroutine { cont ->
            // Guards against resuming the continuation more than once
            var returnedDevices = false

            val eventDispatcher = EventDispatcher(true)

            // Clears the per-session internet flag on every success, even one arriving after the
            // call has already resumed.
            eventDispatcher.successListener = {
                InMemoryCache.useInternetPerSession = false

                if (!returnedDevices) {
                    returnedDevices = true
                    cont.resume(it.devices)
                }
            }

            eventDispatcher.errorListener = {
                if (!returnedDevices) {
                    returnedDevices = true
                    // Failure resolves to null, not an exception, so callers can tell it from
                    // having no pairs.
                    cont.resume(null)
                }

                Logger.send("Paired Device Error Network retrieval. Message: ${it.message}")
            }

            val pairedDevices = DeviceListRepository.getDevices(eventDispatcher)

            // An empty direct result does not resolve the call, which then stays suspended until a
            // listener fires.
            if (pairedDevices.isNotEmpty() && !returnedDevices) {
                returnedDevices = true
                cont.resume(pairedDevices)
            }
        }
}
