/*
 * Keeps the device store and the remote service in step. fetchDevices starts a status lookup whose
 * MergeResultCallback merges server and local data. syncDevices marks devices for deletion and
 * sends them. pushChanges reassigns the default flag, saves the changed devices and reports them
 * locally, then checks statuses and refreshes the devices remotely. The service and database are
 * created lazily on first use and are read by the callback classes through this object.
 */
package app.pairing

import app.adapt.AdaptDataSource
import app.adapt.NetworkAdaptRepository
import app.adapt.PairStatus
import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevices
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.UpdatedLocally
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import app.concurrent2.ExecutorType
import devices.PairedDevicesStore
import devices.PairedDevicesStoreImpl
import app.network.callback.Callback
import sync.status.SyncStatus

object PairedDevicesRepositoryImpl : PairedDevicesRepository {
    private val serviceLazy: Lazy<AdaptDataSource> = lazy { NetworkAdaptRepository }

    private val databaseLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PairedDevicesStoreImpl }

    val service: AdaptDataSource
        get() = serviceLazy.value

    val database: PairedDevicesStore
        get() = databaseLazy.value

    /**
     * Pushes only the UPDATE_REQUIRED group. A missing or empty group makes this a no-op, so in
     * that case the caller must report results itself, as MergeResultCallback does.
     */
    fun notifyUpdateRequired(
        it: Map<SyncStatus, List<PairedDevices>>,
        adaptIdentifier: AdaptIdentifier,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ) {
        val updateRequired = it[SyncStatus.UPDATE_REQUIRED]
        if (updateRequired != null && updateRequired.isNotEmpty()) {
            pushChanges(
                adaptIdentifier,
                updateRequired,
                ResultCallbackAdapter(nordaNorResultListener, adaptIdentifier)
            )
        }
    }

    override fun fetchDevices(
        adaptIdentifier: AdaptIdentifier,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ): List<PairedDevices> {
        // The unfiltered local list is sent for the status lookup on the IO executor. The caller
        // gets an immediate list without deletion-marked devices, and the merged result arrives
        // later through the listener.
        val local = database.loadDevices(true)
        ExecutorType.IO.dispatch {
            service.fetchStatuses(
                local.map { it.pairId },
                MergeResultCallback(local, adaptIdentifier, nordaNorResultListener)
            )
        }
        return local.filterNot { it.scheduledForDeletion }
    }

    override fun syncDevices(
        adaptIdentifier: AdaptIdentifier,
        devices: List<PairedDevices>,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ) {
        val local = database.loadDevices(true).map {
            // Every stored device gets the current time and is marked for deletion exactly when
            // its pairId appears in devices; stored devices that are not listed have the flag
            // cleared.
            val entity = devices.any { device -> device.pairId == it.pairId }
            it.copy(
                localUpdatedMillis = System.currentTimeMillis(),
                scheduledForDeletion = entity
            )
        }

        // This is saved before the network call, so the marks are stored whether or not syncPairs
        // succeeds.
        database.saveDevices(false, local.toList())

        // Only marked devices are sent. ResponseCallback saves the server's reply and reports
        // UpdatedRemotely.
        service.syncPairs(
            local.filter { it.scheduledForDeletion }, ResponseCallback(
                nordaNorResultListener,
                adaptIdentifier
            )
        )
    }

    override fun getCachedDevices(): List<PairedDevices> =
        database.loadDevices(true).filterNot { it.scheduledForDeletion }

    fun pushChanges(
        adaptIdentifier: AdaptIdentifier,
        devices: List<PairedDevices>,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ) {
        // toMutableSet keeps insertion order, so the passed devices come before the stored ones,
        // and an identical stored copy is not added twice. For pairDevice, the new device is at
        // index 0 and so becomes the default.
        val set = devices.toMutableSet()
        set.addAll(database.loadDevices(true))

        // the first device becomes the default one, all others lose the default flag
        val updated = set.toList().mapIndexed { index, it ->
            when {
                index > 0 && it.isDefault -> {
                    it.copy(
                        isDefault = false,
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                }

                // A default device at index 0 that is marked for deletion loses the flag, which
                // leaves no default in the list.
                index == 0 && it.isDefault && it.scheduledForDeletion -> {
                    it.copy(
                        isDefault = false,
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                }

                index == 0 && it.isDefault.not() -> {
                    it.copy(
                        isDefault = true,
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                }

                else -> {
                    it
                }
            }
        }
            .filter {
                // Only devices changed locally since the last server update are kept, saved and
                // pushed. For example, localUpdatedMillis 2000 against updatedMillis 1000 passes,
                // and equal values do not.
                it.localUpdatedMillis > it.updatedMillis
            }
            .also {
                database.saveDevices(false, it)
            }

        // The listener hears UpdatedLocally before any network call, and later UpdatedRemotely or
        // an error.
        nordaNorResultListener.onSuccess(
            UpdatedLocally(
                adaptIdentifier,
                updated.filterNot { pairedDevices -> pairedDevices.scheduledForDeletion }.toList()
            )
        )

        service.fetchStatuses(updated.map { it.pairId }, object : Callback<Map<String, PairStatus>> {
            override fun onSuccess(response: Map<String, PairStatus>) {
                val filteredDevices = updated.toMutableList()
                updated.forEach {
                    val pairId = it.pairId.lowercase()
                    // This is the same lowercase DELETED check as in MergeResultCallback: deleted
                    // devices are removed from the database and left out of refreshPairs.
                    if (response[pairId] == PairStatus.DELETED) {
                        filteredDevices.remove(it)
                    }
                }
                val pairIds =
                    response.filter { it.value == PairStatus.DELETED }.keys.toList()

                if (pairIds.isNotEmpty()) {
                    database.removeDevices(pairIds)
                }
                service.refreshPairs(
                    filteredDevices, ResponseCallback(
                        nordaNorResultListener,
                        adaptIdentifier
                    )
                )
            }

            override fun onFailure(e: Throwable) {
                nordaNorResultListener.onError(PairedDevicesError(adaptIdentifier, e))
            }
        })
    }

    override fun pairDevice(
        adaptIdentifier: AdaptIdentifier,
        device: PairedDevices,
        nordaNorResultListener: ResultCallback<DevicesResult, PairedDevicesError>
    ) {
        pushChanges(adaptIdentifier, listOf(device), nordaNorResultListener)
    }

    override fun saveDevices(devices: List<PairedDevices>) {
        database.saveDevices(false, devices)
    }
}
