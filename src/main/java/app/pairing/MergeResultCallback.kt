/*
 * Reconciles the local paired devices with the server after a status lookup. onSuccess drops the
 * devices the status map marks DELETED and removes those ids from the database. It then loads the
 * server's device list and sorts devices into four SyncStatus groups. Pending deletions are synced
 * first, and PairingResultCallback pushes updates afterwards; otherwise updates are pushed at
 * once. With no updates pending, the stored devices are reported as RetrievedRemotely.
 */
package app.pairing

import androidx.lifecycle.toEntityPair
import app.adapt.PairStatus
import app.adapt.kit.DevicesResult
import app.adapt.kit.PairedDevices
import app.adapt.kit.PairedDevicesError
import app.adapt.kit.RetrievedRemotely
import adapt.model.ShoesGet
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import core.AppContext
import app.network.callback.Callback
import sync.status.SyncStatus

class MergeResultCallback(
    private val localDevices: List<PairedDevices>,
    private val identifier: AdaptIdentifier,
    private val listener: ResultCallback<DevicesResult, PairedDevicesError>
) : Callback<Map<String, PairStatus>> {

    override fun onSuccess(response: Map<String, PairStatus>) {
        // The loop walks the original list while removing from this copy; remove drops the first
        // equal element.
        val filteredDevices = localDevices.toMutableList()
        localDevices.forEach {
            // Response keys are matched against the lowercased id. A local id "AB12" is dropped
            // when the map holds "ab12" -> DELETED, and an id missing from the map stays.
            if (response[it.pairId.lowercase()] == PairStatus.DELETED) {
                filteredDevices.remove(it)
            }
        }
        // The ids removed from the database come straight from the response keys, so they include
        // DELETED ids with no local match and keep the server's casing.
        val pairIds =
            response.filter { it.value == PairStatus.DELETED }.keys.toList()

        if (pairIds.isNotEmpty()) {
            PairedDevicesRepositoryImpl.database.removeDevices(pairIds)
        }

        // DevicesCallback saves the server list before this lambda runs. Here pairIds are compared
        // exactly, with no lowercase step. A local device needs an update only when its
        // localUpdatedMillis is later than the server's updatedDate, for example 5000 against
        // 4000, and devices marked for deletion form their own group.
        PairedDevicesRepositoryImpl.service.loadPresets(
            DevicesCallback(
                onSuccess = {
                        networkDevices ->
                    AppContext.logger().log(
                        "NordaNorPairedDevicesRepositoryImpl",
                        "getPairedDevices local devices before merge $filteredDevices"
                    )
                    AppContext.logger().log("NordaNorPairedDevicesRepositoryImpl",
                        "network devices before merge $networkDevices")

                    val localOnly = filteredDevices.filter { !networkDevices.any { device -> device.pairId == it.pairId } }

                    val networkOnly: List<ShoesGet> =
                        networkDevices.filter { !filteredDevices.any { device -> device.pairId == it.pairId } }

                    val updateRequired = filteredDevices.filter { localDevice ->
                        networkDevices.any { networkDevice ->
                            localDevice.pairId == networkDevice.pairId && localDevice.localUpdatedMillis > networkDevice.updatedDate
                        }
                    }.filter { !it.scheduledForDeletion }

                    val scheduledForDeletion = filteredDevices.filter { localDevice ->
                        networkDevices.any { networkDevice ->
                            localDevice.pairId == networkDevice.pairId && localDevice.localUpdatedMillis > networkDevice.updatedDate
                        }
                    }.filter { it.scheduledForDeletion }.toMutableList()

                    // every device marked for deletion is deleted, every other one is kept once per pair id
                    val noChanges = mutableListOf<PairedDevices>()
                    filteredDevices.forEach { localDevice ->
                        if (localDevice.scheduledForDeletion) {
                            // Deduplicated by pairId because the timestamp filter may already have
                            // put the same device here, so a marked device that is newer than the
                            // server is listed once.
                            if (scheduledForDeletion.none { it.pairId == localDevice.pairId }) {
                                scheduledForDeletion.add(localDevice)
                            }
                        } else if (noChanges.none { it.pairId == localDevice.pairId }) {
                            // Only the first unmarked device seen for each pairId is kept; later
                            // ones with the same id are dropped.
                            noChanges.add(localDevice)
                        }
                    }

                    //merge logic: newer wins
                    val allDevices = mutableMapOf<SyncStatus, List<PairedDevices>>()
                    allDevices[SyncStatus.NOT_FOUND_LOCALLY] =
                        networkOnly.map { pair -> pair.toEntityPair() }
                    allDevices[SyncStatus.UPDATE_REQUIRED] = updateRequired
                    allDevices[SyncStatus.NO_CHANGES] = noChanges
                    allDevices[SyncStatus.SCHEDULED_FOR_DELETION] = scheduledForDeletion

                    AppContext.logger().log(
                        "NordaNorPairedDevicesRepositoryImpl",
                        "all devices after merge $allDevices"
                    )

                    allDevices[SyncStatus.SCHEDULED_FOR_DELETION]?.let {
                        if (it.isNotEmpty()) {
                            AppContext.logger().log(
                                "NordaNorPairedDevicesRepositoryImpl",
                                "getPairedDevices about to delete $it from service"
                            )
                            // Deletions go first. PairingResultCallback pushes the UPDATE_REQUIRED
                            // group only after the sync succeeds, and on a sync error the listener
                            // gets the error instead.
                            PairedDevicesRepositoryImpl.syncDevices(
                                identifier,
                                it,
                                PairingResultCallback(allDevices, identifier, listener)
                            )

                        } else {
                            // push pending updates; with nothing to update the stored devices are reported
                            PairedDevicesRepositoryImpl.notifyUpdateRequired(
                                allDevices,
                                identifier,
                                listener
                            )

                            // notifyUpdateRequired reports through its own callbacks when updates
                            // exist, so the listener is called here only when that group is empty,
                            // with data read from the database.
                            allDevices[SyncStatus.UPDATE_REQUIRED]?.let {
                                if (it.isEmpty()) {
                                    AppContext.logger().log(
                                        "NordaNorPairedDevicesRepositoryImpl",
                                        "getPairedDevices about to send onResult pushedChanges=false"
                                    )
                                    listener.onSuccess(
                                        RetrievedRemotely(
                                            identifier,
                                            PairedDevicesRepositoryImpl.database.loadDevices(false)
                                                .toList()
                                        )
                                    )
                                }
                            }
                        }
                    }
                },
                onError = { listener.onError(PairedDevicesError(identifier, it)) }))
    }

    /**
     * A failed status lookup ends the flow before any database change or preset load.
     */
    override fun onFailure(e: Throwable) {
        listener.onError(PairedDevicesError(identifier, e))
    }
}
