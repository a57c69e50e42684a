package devices

import app.syvabex.NordaNor
import android.accounts.AccountManager
import android.content.Context
import app.adapt.kit.PairedDevices
import org.json.JSONArray
import util.pairsToJson
import util.parsePairedDevices

/**
 * Keeps the device list as JSON in the user data of the first account of
 * NordaNor.authModule, under one key per user id.
 */
object PairedDevicesStoreImpl : PairedDevicesStore {

    private const val STORE_NAME = "adapt_kit_devices_store"
    private val FILE_NAMES = arrayOf("nordanor_profile_v1.json")

    internal val preferences by lazy {
        NordaNor.application.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    }
    /**
     * Serializes saveDevices and removeDevices so that two read-modify-write passes cannot
     * overwrite each other's result.
     */
    private val lock = Any()

    override fun saveDevices(useTimestamps: Boolean, newDevices: List<PairedDevices>) {
        synchronized(lock) {
            val accountManager =
                NordaNor.application.getSystemService(AccountManager::class.java)!!
            val accountList = accountManager.getAccountsByType(NordaNor.authModule)

            // With no account or no signed-in user, the new devices are not saved and nothing is
            // reported.
            if (accountList.isNotEmpty()) {
                val account = accountList[0]
                val userId = NordaNor.authProvider.getUpmId()
                if (userId != null) {

                    // before saving data, we must read the existing data and merge in models
                    // merge by preferring the new model if it is newer than the old model

                    val existingDevices = loadCachedDevices(includeScheduledForDeletion = true)

                    // Entries scheduled for deletion are loaded too, so the merge sees their
                    // pairIds instead of treating them as new devices.
                    var models = existingDevices.toMutableList()
                    // If set useTimestamps as true, it will override models with newDevices if
                    // newDevices' timestamp is greater than existing devices's timestamp
                    // If set useTimestamps as false, it will override models with newDevices if
                    // newDevices' local update timestamp is greater, appending replaced and new
                    // devices to the end of the list.
                    models = if (useTimestamps) {
                        mergeDevices(newDevices, models)
                    } else {
                        mergeDevicesByOrder(newDevices, models)
                    }

                    // save the new merged data
                    accountManager.setUserData(
                        account,
                        buildProfileKey(FILE_NAMES[0], userId),
                        pairsToJson(models).toString()
                    )
                }
            }
        }
    }

    override fun removeDevices(pairKeys: List<String>) {
        synchronized(lock) {
            // Removes at most one entry per key, the first with that pairId; keys that match nothing
            // are ignored.
            val existingDevices = loadCachedDevices(includeScheduledForDeletion = true).toMutableList()
            pairKeys.forEach { pairKey ->
                val foundIndex = existingDevices.indexOfFirst { it.pairId == pairKey }
                if (foundIndex != -1) {
                    existingDevices.removeAt(foundIndex)
                }
            }
            val accountManager =
                NordaNor.application.getSystemService(AccountManager::class.java)!!
            val accountList = accountManager.getAccountsByType(NordaNor.authModule)

            if (accountList.isNotEmpty()) {
                val account = accountList[0]
                val userId = NordaNor.authProvider.getUpmId()
                if (userId != null) {
                    accountManager.setUserData(
                        account,
                        buildProfileKey(FILE_NAMES[0], userId),
                        pairsToJson(existingDevices).toString()
                    )
                }
            }
        }
    }


    /**
     * Example: keyName nordanor_profile_v1.json and userId 42 give nordanor_profile_v1.json_42.
     */
    private fun buildProfileKey(keyName: String, userId: String): String {
        return "${keyName}_$userId"
    }

    /**
     * Any failure, such as no account, missing data or unparsable JSON, returns an empty list
     * instead of throwing.
     */
    private fun loadCachedDevices(includeScheduledForDeletion: Boolean): MutableList<PairedDevices> {
        var localArray = mutableListOf<PairedDevices>()
        try {
            val userId = NordaNor.authProvider.getUpmId()
            if (userId != null) {
                val accountManager =
                    NordaNor.application.getSystemService(AccountManager::class.java)!!
                val account = accountManager.getAccountsByType(NordaNor.authModule)[0]

                val data = accountManager.getUserData(
                    account,
                    buildProfileKey(FILE_NAMES[0], userId)
                )

                // newest first; the second, stable sort then puts default devices first
                localArray =
                    parsePairedDevices(JSONArray(data)).toMutableList()
                if (localArray.size > 1) {
                    localArray.sortWith(ByTimestampComparator())
                }

                // sortWith is stable, so the timestamp order from the first sort holds within the
                // default and non-default groups.
                if (localArray.size > 1) {
                    localArray.sortWith(ByFlagComparator())
                }

                return if (includeScheduledForDeletion) {
                    localArray
                } else {
                    localArray.filter { !it.scheduledForDeletion }.toMutableList()
                }
            }
        } catch (e: Throwable) {
        }
        return localArray
    }

    // Merge new models with existing models. Prefer the ones with the latest updated timestamps.
    internal fun mergeDevices(newModels: List<PairedDevices>, existingDevices: List<PairedDevices>): MutableList<PairedDevices> {
        // The set is keyed by pairId through CachedDevice.equals, so adding an existing pairId is
        // a no-op. To replace an entry, remove it before adding.
        val preferredCachedDevices = existingDevices.map(::toCachedDevice).toMutableSet()
        newModels.forEach { newModel ->
            val oldModel =
                existingDevices.find { cached -> newModel.pairId == cached.pairId }

            // oldModel comes from existingDevices, not the set, so a pairId that appears twice in
            // newModels is compared against the stored entry each time.
            if (oldModel == null) {
                // brand new model, include this one altogether
                preferredCachedDevices += CachedDevice(newModel.pairId, newModel)
            } else if (oldModel.scheduledForDeletion) {
                // the old model is currently scheduled for deletion but the new model is
                // being added.  keep the old one and refresh its local update timestamp
                preferredCachedDevices -= toCachedDevice(newModel)
                // scheduledForDeletion stays set and only localUpdatedMillis changes. Because
                // newModels names this pairId, the cleanup pass below keeps it.
                val rescuedModel = oldModel.copy(localUpdatedMillis = System.currentTimeMillis())
                preferredCachedDevices += CachedDevice(rescuedModel.pairId, rescuedModel)
            } else if (newModel.updatedMillis > oldModel.localUpdatedMillis) {
                // the new model has a newer updated timestamp.
                preferredCachedDevices -= CachedDevice(newModel.pairId, newModel)
                // challenge the connected devices to see whether it is still up-to-date
                val leftDevice =
                    newModel.leftDevice.copy(
                        hasConnectedLocally =
                            if (oldModel.leftDevice.connectionAddress == newModel.leftDevice.connectionAddress)
                                oldModel.leftDevice.hasConnectedLocally
                            else false)
                // As on the left side: a changed connectionAddress resets hasConnectedLocally to
                // false, otherwise the old flag carries over.
                val rightDevice =
                    newModel.rightDevice.copy(
                        hasConnectedLocally =
                            if (oldModel.rightDevice.connectionAddress == newModel.rightDevice.connectionAddress)
                                oldModel.rightDevice.hasConnectedLocally
                            else false)

                // Takes the later of the two stamps. Example: localUpdatedMillis 1000 and
                // updatedMillis 1500 give 1500.
                val updatedModel =
                    newModel.copy(
                        leftDevice = leftDevice,
                        rightDevice = rightDevice,
                        localUpdatedMillis =
                            maxOf(newModel.localUpdatedMillis, newModel.updatedMillis))
                preferredCachedDevices += CachedDevice(updatedModel.pairId, updatedModel)
            } else {
                // the old model has a newer updated timestamp.  keep it and ignore the new model
            }
        }

        // Iterates a copy so entries can be removed from the set. Entries scheduled for deletion
        // are dropped unless this batch also names their pairId.
        preferredCachedDevices.toList().forEach { cached ->
            val newModel = newModels.find { cached.pairId == it.pairId }
            if (newModel == null && cached.device.scheduledForDeletion) {
                preferredCachedDevices -= cached
            }
        }
        // toMutableSet keeps insertion order, so replaced and new entries come out at the end.
        return preferredCachedDevices.map { it.device }.toMutableList()
    }


    /**
     * An existing entry scheduled for deletion is never replaced here, whatever the new model
     * holds.
     */
    internal fun mergeDevicesByOrder(newModels: List<PairedDevices>, existingDevices: List<PairedDevices>): MutableList<PairedDevices> {
        val cachedDeviceList: MutableList<CachedDevice> =
            existingDevices.map(::toCachedDevice).toMutableList()
        newModels.forEach { newModel ->
            val oldCachedDevice =
                cachedDeviceList.find { cached -> newModel.pairId == cached.pairId }
            if (oldCachedDevice == null) {
                cachedDeviceList += toCachedDevice(newModel)
            } else if (!oldCachedDevice.device.scheduledForDeletion) {
                // An incoming deletion always wins over a live entry, stamped with the current
                // time.
                if (newModel.scheduledForDeletion) {
                    // List removal also matches by pairId and drops the first match, so the
                    // replacement is appended at the end.
                    cachedDeviceList -= CachedDevice(newModel.pairId, newModel)
                    val rescuedModel = newModel.copy(localUpdatedMillis = System.currentTimeMillis())
                    cachedDeviceList += CachedDevice(rescuedModel.pairId, rescuedModel)
                } else if (newModel.localUpdatedMillis > oldCachedDevice.device.localUpdatedMillis) {
                    cachedDeviceList -= CachedDevice(newModel.pairId, newModel)
                    cachedDeviceList += CachedDevice(newModel.pairId, newModel)
                }
            }
        }
        return cachedDeviceList.map { it.device }.toMutableList()
    }

    /**
     * Equality and hash use pairId only, so two snapshots of the same pair count as one element in
     * sets and list removal.
     */
    internal class CachedDevice(val pairId: String, val device: PairedDevices) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other?.javaClass != CachedDevice::class.java) {
                return false
            }
            other as CachedDevice
            return pairId == other.pairId
        }

        override fun hashCode(): Int {
            return pairId.hashCode()
        }

        override fun toString(): String {
            return "CachedDevice(pairId=$pairId, device=$device)"
        }
    }

    private fun toCachedDevice(input: PairedDevices): CachedDevice {
        return CachedDevice(input.pairId, input)
    }

    override fun loadDevices(includeScheduledForDeletion: Boolean): List<PairedDevices> {
        return loadCachedDevices(includeScheduledForDeletion = includeScheduledForDeletion)
    }

}
