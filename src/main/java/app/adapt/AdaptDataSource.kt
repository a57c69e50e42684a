/*
 * Callback-based contract for loading pair presets, deleting or uploading local pairs and querying
 * server status per pair id, implemented by NetworkAdaptRepository on a network executor.
 */
package app.adapt

import app.adapt.kit.PairedDevices
import app.network.callback.Callback
import adapt.model.ShoesGet

interface AdaptDataSource {
    fun syncPairs(pairs: List<PairedDevices>, callback: Callback<List<ShoesGet>>)
    fun loadPresets(callback: Callback<List<ShoesGet>>)
    fun fetchStatuses(pairIds: List<String>, callback: Callback<Map<String, PairStatus>>)
    fun refreshPairs(pairs: List<PairedDevices>, callback: Callback<List<ShoesGet>>)

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
