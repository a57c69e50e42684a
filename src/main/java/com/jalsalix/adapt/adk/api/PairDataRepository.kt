/*
 * Keeps the pair list stored in SharedPrefsAppSettings in step with the paired devices and tracks
 * which entry is flagged default-and-connected. Devices are reduced to pair keys plus the first
 * default key, then the stored list is reconciled and saved once.
 */
package com.jalsalix.adapt.adk.api

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.ZendeZoDefaults
import adapt.setup.PairData
import app.adapt.kit.PairedDevices

object PairDataRepository {
    /**
     * Yields null when nothing is stored or no entry is flagged.
     */
    fun getDefaultAndConnectedId(preferenceHelper: AppSettings = SharedPrefsAppSettings): String? =
        preferenceHelper.getShoeDataList()?.firstOrNull { it.isDefaultAndConnected }?.staticPairId

    fun setIsDefaultAndConnected(
        staticPairId: String,
        preferenceHelper: AppSettings = SharedPrefsAppSettings
    ) {
        val shoeDataList = preferenceHelper.getShoeDataList() ?: arrayListOf()

        shoeDataList.forEach {
            // Clears the flag on every other entry, and an unknown id leaves none flagged.
            it.isDefaultAndConnected = it.staticPairId == staticPairId
        }

        preferenceHelper.saveShoeDataList(shoeDataList)
    }

    suspend fun syncPairData() {
        // A null result leaves storage untouched, but an empty list would clear it.
        val pairedDevices = PairDataApi.get().retrievePairFromNetwork() ?: return

        syncPairData(
            pairedDevices.map { it.pairKey },
            pairedDevices.firstOrNull { it.isDefault }?.pairKey
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun syncPairData(staticPairIdList: List<String>, defaultLA: String?) {
        val existingCache = SharedPrefsAppSettings.getShoeDataList() ?: arrayListOf()

        // Remove the LAS which are not in the paired LA list
        existingCache.removeAll {
            !staticPairIdList.contains(it.staticPairId)
        }

        // Add in the new LA
        staticPairIdList.forEach { staticPairId ->
            if (existingCache.firstOrNull { it.staticPairId == staticPairId } == null) {
                addPairData(existingCache, staticPairId)
            }
        }

        // Set default shoe (if only 1, then always default)
        if (existingCache.size == 1) {
            // A lone entry is flagged even when defaultLA is null or names another id.
            existingCache[0].isDefaultAndConnected = true
        } else {
            // For example, with cache [A, C], input [A, B] and default null, C is dropped, B is
            // added, and both end up unflagged.
            existingCache.forEach {
                it.isDefaultAndConnected = it.staticPairId == defaultLA
            }
        }

        // Save
        SharedPrefsAppSettings.saveShoeDataList(existingCache)
    }

    fun syncPairData(devices: List<PairedDevices>) {
        syncPairData(
            devices.map { it.pairKey },
            devices.firstOrNull { it.isDefault }?.pairKey
        )
    }

    /**
     * Appends a new entry that starts unflagged; the caller ignores the Boolean result.
     */
    private fun addPairData(existingList: ArrayList<PairData>, staticPairId: String): Boolean {
        val defaults = ZendeZoDefaults(50, 50)
        return existingList.add(
            PairData(staticPairId, false, false, true, defaults, true, false, false)
        )
    }
}
