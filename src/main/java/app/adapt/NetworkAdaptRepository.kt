/*
 * Bridges local paired-device records and the shoe profile endpoints. Each public operation runs
 * on the NETWORK executor, calls the blocking AdaptClient, and sends any thrown error to the
 * callback's onFailure. client() configures AdaptClient on first use and caches it in
 * ApiClient.authStore, so later calls reuse that instance. syncPairs deletes pairs remotely, and
 * refreshPairs uploads the local pairs that are newer. Both then reload the server's presets and
 * return that list.
 */
package app.adapt

import adapt.model.ShoesGet
import androidx.lifecycle.toEntityPair
import androidx.lifecycle.toJSON
import androidx.lifecycle.toPairModel
import app.adapt.kit.PairedDevices
import app.network.ApiClient
import app.network.callback.Callback
import app.network2.NordaNorNetworkException
import app.concurrent2.ExecutorType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object NetworkAdaptRepository : AdaptDataSource {
    /**
     * Returns whatever ApiClient.authStore holds, and only when it is null sets the shared client
     * and base URL on AdaptClient and caches it; callers cast the result to AdaptClient, so a
     * differently typed cached value makes that cast throw ClassCastException.
     */
    fun client(): DownloadFlags {
        return ApiClient.authStore ?: AdaptClient.apply {
            okHttpClient = ApiClient.okHttpClientLazy.value
            baseUrl = "https://api.shoes.example"
            ApiClient.authStore = this
        }
    }

    /**
     * Deletes every given pair on the server, then delivers the freshly fetched preset list; if
     * that final fetch fails, the error goes to onFailure.
     */
    override fun syncPairs(pairs: List<PairedDevices>, callback: Callback<List<ShoesGet>>) {
        ExecutorType.NETWORK.dispatch {
            runCatching {
                deleteAndReload(callback, pairs.map {
                    it.pairId
                })
            }.onFailure {
                callback.onFailure(it)
            }
        }
    }

    @Throws(NordaNorNetworkException::class)
    private fun deleteAndReload(callback: Callback<List<ShoesGet>>, pairIds: List<String>) {
        // Each delete sits in its own runCatching whose result is dropped, so a failed delete does
        // not stop the remaining ids or the reload.
        pairIds.forEach {
            runCatching {
                val adaptClient = client() as AdaptClient
                try {
                    // use closes the response once the request completes, releasing the
                    // connection.
                    adaptClient.okHttpClient.newCall(adaptClient.buildRequest {
                        url("${AdaptClient.baseUrl}/shoeadapt/profile/$it").delete()
                    }).execute().use { it.networkResponse?.isSuccessful }
                } catch (e: Exception) {
                    throw NordaNorNetworkException(e)
                }
            }
        }
        // The callback receives the server's list after the deletes, not the input pairs; an
        // exception here propagates to syncPairs, which passes it to onFailure.
        callback.onSuccess((client() as AdaptClient).fetchPresets())
    }

    /**
     * Collects into result the local pairs that should reach the server, PUTs them, then returns
     * the server's list as refreshed.
     */
    override fun refreshPairs(
        pairs: List<PairedDevices>,
        callback: Callback<List<ShoesGet>>
    ) {
        ExecutorType.NETWORK.dispatch {
            runCatching {
                val result = mutableSetOf<PairedDevices>()
                // A mutable copy, so the competing online default can be removed or replaced in
                // place below.
                val onlinePairs = (client() as AdaptClient).fetchPresets().toMutableList()
                val selectedPair = pairs.firstOrNull {
                    it.isDefault
                }
                // Takes the first online default whose id differs from the local default; with no
                // local default, any online default with a non-null id matches, since the left
                // side is then null.
                val selectedOnlinePair = onlinePairs.firstOrNull {
                    it.isDefault && selectedPair?.pairId != it.pairId
                }

                if (selectedPair != null) {
                    // if has local changes
                    if (selectedOnlinePair != null && selectedPair.localUpdatedMillis > selectedOnlinePair.clientUpdatedDate) {
                        val indexOfOnlineDefault =
                            onlinePairs.indexOf(selectedOnlinePair)
                        onlinePairs.remove(selectedOnlinePair)

                        // If B also exists locally, nothing more is needed here: with B gone from
                        // onlinePairs, the loop below finds no online match and queues the local B
                        // for upload.
                        val localEntity = pairs.firstOrNull {
                            selectedOnlinePair.pairId == it.pairId
                        }

                        // B exists only on the server, so a non-default copy goes back at its old
                        // index and is queued with a current timestamp, making the upload clear
                        // its default flag.
                        if (localEntity == null) {
                            val updatedDefaultOnlinePair =
                                ShoesGet.withoutDefault(selectedOnlinePair)
                            val updatedDefaultOnlinePairEntity =
                                updatedDefaultOnlinePair.toEntityPair()
                            onlinePairs.add(
                                indexOfOnlineDefault,
                                updatedDefaultOnlinePair
                            )
                            result.add(
                                updatedDefaultOnlinePairEntity.copy(
                                    localUpdatedMillis = System.currentTimeMillis(),
                                )
                            )
                        }
                    } else if (selectedOnlinePair != null && selectedPair.localUpdatedMillis < selectedOnlinePair.clientUpdatedDate) {
                        // The online default is newer, so the local default is queued without its
                        // flag and with a current timestamp; equal timestamps change nothing.
                        result.remove(selectedPair)
                        result.add(
                            selectedPair.copy(
                                isDefault = false,
                                localUpdatedMillis = System.currentTimeMillis()
                            )
                        )
                    }
                }

                // A local pair is queued when the server lacks its id or holds an older copy:
                // local at 300 against server at 250 is uploaded, but against server at 300 it is
                // not.
                pairs.forEach {
                    val onlinePair = onlinePairs.firstOrNull { p -> it.pairId == p.pairId }
                    if (onlinePair != null && onlinePair.pairId == it.pairId && onlinePair.clientUpdatedDate < it.localUpdatedMillis) {
                        result.add(it)
                    } else if (onlinePair == null) {
                        result.add(it)
                    }
                }

                if (result.isNotEmpty()) {
                    // Pairs flagged scheduledForDeletion are skipped, and each upload sits in its
                    // own runCatching, so one failed PUT does not stop the others or the final
                    // reload.
                    result.forEach { pair ->
                        runCatching {
                            if (!pair.scheduledForDeletion) {
                                val adaptClient = client() as AdaptClient
                                // toPairModel supplies the request fields, and the PUT body below
                                // copies them key by key.
                                val shoesPut = pair.toPairModel()
                                try {
                                    adaptClient.okHttpClient.newCall(adaptClient.buildRequest {
                                        url("${AdaptClient.baseUrl}/shoeadapt/profile/").put(JSONObject().apply {
                                            put("clientUpdatedDateUTC", shoesPut.clientUpdatedDateUTC)
                                            put("isDefault", shoesPut.isDefault)
                                            // putOpt leaves lastSelectedPreset out of the body
                                            // when it is null.
                                            putOpt("lastSelectedPreset", shoesPut.lastSelectedPreset)
                                            put("leftDeviceIdentifier", shoesPut.leftDeviceIdentifier)
                                            put("leftEngineDiscoveryKey", shoesPut.leftEngineDiscoveryKey)
                                            put("leftKey", shoesPut.leftKey)
                                            put("leftMaxTightness", shoesPut.leftMaxTightness)
                                            put("pairId", shoesPut.pairId)
                                            put("pairName", shoesPut.pairName)
                                            val presetArray = JSONArray()
                                            // every pass writes each preset at its own index again
                                            repeat(shoesPut.presets.size) {
                                                // With three presets the entries are written nine
                                                // times, yet the array ends with exactly three, in
                                                // list order.
                                                shoesPut.presets.forEachIndexed { index, preset ->
                                                    presetArray.put(index, JSONObject().apply {
                                                        put("id", preset.id)
                                                        put("leftColor", preset.leftColor.toJSON())
                                                        put("leftPercent", preset.leftPercent)
                                                        put("name", preset.name)
                                                        put("autoGenerated", preset.autoGenerated)
                                                        put("rightColor", preset.rightColor.toJSON())
                                                        put("rightPercent", preset.rightPercent)
                                                        put("displayOrder", preset.displayOrder)
                                                    })
                                                }
                                            }
                                            put("presets", presetArray)
                                            put("rightDeviceIdentifier", shoesPut.rightDeviceIdentifier)
                                            put("rightEngineDiscoveryKey", shoesPut.rightEngineDiscoveryKey)
                                            put("rightKey", shoesPut.rightKey)
                                            put("rightMaxTightness", shoesPut.rightMaxTightness)
                                            put("colorway", shoesPut.colorway)
                                            put("deviceType", shoesPut.deviceType)
                                        }.toString().toRequestBody(AdaptClient.jsonMediaType))
                                    }).execute().use { it.networkResponse?.isSuccessful }
                                } catch (e: Exception) {
                                    throw NordaNorNetworkException(e)
                                }
                            }
                        }
                    }
                }
                // As in syncPairs, the callback gets the server's state after the uploads, not the
                // merged local set.
                callback.onSuccess((client() as AdaptClient).fetchPresets())
            }.onFailure {
                callback.onFailure(it)
            }
        }
    }

    /**
     * Fetches the server's preset list on the network executor and delivers it unchanged.
     */
    override fun loadPresets(callback: Callback<List<ShoesGet>>) {
        ExecutorType.NETWORK.dispatch {
            runCatching {
                callback.onSuccess((client() as AdaptClient).fetchPresets())
            }.onFailure {
                callback.onFailure(it)
            }
        }
    }

    /**
     * Delivers the server status for each requested id; a reply without a body arrives as an empty
     * map.
     */
    override fun fetchStatuses(
        pairIds: List<String>,
        callback: Callback<Map<String, PairStatus>>
    ) {
        ExecutorType.NETWORK.dispatch {
            runCatching {
                callback.onSuccess((client() as AdaptClient).fetchStatuses(pairIds))
            }.onFailure {
                callback.onFailure(it)
            }
        }
    }
}
