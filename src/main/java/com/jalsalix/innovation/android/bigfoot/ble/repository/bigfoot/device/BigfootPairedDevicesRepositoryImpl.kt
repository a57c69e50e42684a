package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.device

import com.jalsalix.innovation.android.bigfoot.ble.exception.NoPairedDevicesFound
import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.BigfootPairedDeviceState
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.marshallToBigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.merge
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.model.device.RetrievedLocallyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.RetrievedRemotelyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.UpdatedLocallyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.UpdatedRemotelyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.network.device.BigfootPairedDevicesApi
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.pairSort
import java.util.concurrent.Semaphore

internal object BigfootPairedDevicesRepositoryImpl : BigfootPairedDevicesRepository {

    /**
     * Created on first use, so loading this object makes no API instance until a call needs one.
     */
    internal val bigfootDeviceApi: BigfootPairedDevicesApi by lazy { BigfootPairedDevicesApi.get() }
    internal val bigfootDevicePreferenceHelper: BigfootPairedDevicesPreferenceHelper by lazy { BigfootPairedDevicesPreferenceHelper }

    /**
     * Marks all locally stored paired devices for deletion, then retrieves the remotely
     * stored paired devices and deletes all of them by their pair ids.
     */
    override fun deleteAll(resultListener: BigfootResultListener<BigfootPairedDeviceResult>) {
        // Local marking happens before any network call, so the marks persist even if the
        // retrieval or remote deletion fails.
        bigfootDevicePreferenceHelper.savePairedShoes(
            false,
            bigfootDevicePreferenceHelper.getPairedShoes().map {
                it.copy(
                    localUpdatedMillis = System.currentTimeMillis(),
                    scheduledForDeletion = true
                )
            }
        )

        bigfootDeviceApi.getLockerRoom(object : BigfootNetworkListener<List<BigfootDeviceGetJson>> {
            override fun onSuccess(response: List<BigfootDeviceGetJson>) {
                // Pair ids come from the server list, not the local one, so devices stored only
                // remotely are deleted too. An empty response sends an empty id list.
                bigfootDeviceApi.deleteAllPairedDevices(
                    response.map { it.pairId },
                    onUpdateListener(resultListener)
                )
            }

            override fun onFailure(throwable: Throwable) {
                // Only the retrieval failure is reported here; the local deletion marks saved
                // above stay in place.
                resultListener.onEvent(OnFailureBigfootResult(throwable))
            }
        })
    }

    override fun getQuickPairedDevices(bigfootResultListener: BigfootResultListener<BigfootPairedDeviceResult>) {
        // Devices marked for deletion are hidden here, unlike the local emit in getPairedDevices,
        // which sends the stored list unfiltered.
        val pairedDeviceList = bigfootDevicePreferenceHelper.getPairedShoes().filter { !it.scheduledForDeletion }
        if (pairedDeviceList.isNotEmpty()) {
            bigfootResultListener.onEvent(
                OnSuccessBigfootResult(
                    RetrievedLocallyBigfootPairedDeviceResult(
                        pairedDeviceList
                    )
                )
            )
        } else {
            // An empty or fully marked local list is reported as a failure, not as an empty
            // success.
            bigfootResultListener.onEvent(OnFailureBigfootResult(NoPairedDevicesFound))
        }
    }

    /**
     * The method will emit the locally stored paired devices, if there are any, and then reach out
     * to the network to retrieve the remotely stored paired devices.  Upon receiving
     * the remotely stored paired devices, they are merged with the locally stored paired devices;
     * devices that need an update or a deletion are pushed to the network, followed by another
     * retrieval.  Finally, the stored paired devices are emitted as the remote result.
     */
    override fun getPairedDevices(bigfootResultListener: BigfootResultListener<BigfootPairedDeviceResult>) {
        // Captured before the network save in onNetworkGetListener overwrites preferences, so the
        // merge compares the pre-fetch local list with the server list.
        val localDeviceList = bigfootDevicePreferenceHelper.getPairedShoes()

        // With nothing stored locally, the caller receives only the remote result or failure.
        if (localDeviceList.isNotEmpty()) {
            bigfootResultListener.onEvent(
                OnSuccessBigfootResult(
                    RetrievedLocallyBigfootPairedDeviceResult(
                        localDeviceList
                    )
                )
            )
        }

        bigfootDeviceApi.getLockerRoom(
            onNetworkGetListener(
                { networkDeviceList ->

                    val mergedData: Map<BigfootPairedDeviceState, List<BigfootPairedDevices>> =
                        localDeviceList.merge(networkDeviceList)

                    var needsUpdate = false
                    // Each push made here gives back one permit with its remote result.
                    val pushed = Semaphore(0)
                    var pushes = 0
                    // Update and delete are checked independently; either one alone triggers the
                    // extra retrieval.
                    if (mergedData[BigfootPairedDeviceState.UPDATE_REQUIRED]?.isNotEmpty() == true) {
                        needsUpdate = true
                        pushes++
                        updatePairedDevice(
                            mergedData[BigfootPairedDeviceState.UPDATE_REQUIRED] ?: emptyList(),
                            releaseOnRemoteResult(pushed)
                        )
                    }

                    if (mergedData[BigfootPairedDeviceState.SCHEDULED_FOR_DELETION]?.isNotEmpty() == true) {
                        needsUpdate = true
                        pushes++
                        deletePairedDevice(
                            mergedData[BigfootPairedDeviceState.SCHEDULED_FOR_DELETION] ?: emptyList(),
                            releaseOnRemoteResult(pushed)
                        )
                    }

                    // When pushing up server aligned data, run one more cycle
                    if (needsUpdate) {
                        // The second retrieval starts, on an IO thread, once every push has its
                        // remote result, so it reads the server after them. Its save replaces
                        // preferences before the emit below.
                        BigfootExecutor.IO.execute { pushed.acquire(pushes); bigfootDeviceApi.getLockerRoom(
                            onNetworkGetListener(
                                {
                                    bigfootResultListener.onEvent(
                                        OnSuccessBigfootResult(
                                            RetrievedRemotelyBigfootPairedDeviceResult(
                                                bigfootDevicePreferenceHelper.getPairedShoes()
                                            )
                                        )
                                    )
                                },
                                { throwable: Throwable ->
                                    bigfootResultListener.onEvent(
                                        OnFailureBigfootResult(
                                            throwable
                                        )
                                    )
                                }
                            )
                        ) }
                    } else {
                        bigfootResultListener.onEvent(
                            OnSuccessBigfootResult(
                                RetrievedRemotelyBigfootPairedDeviceResult(
                                    bigfootDevicePreferenceHelper.getPairedShoes()
                                )
                            )
                        )
                    }
                },
                { throwable: Throwable ->
                    bigfootResultListener.onEvent(OnFailureBigfootResult(throwable))
                }
            )
        )
    }

    /**
     * Updates the paired devices locally and remotely, keeping at most the first device as default
     */
    override fun updatePairedDevice(
        devices: List<BigfootPairedDevices>,
        resultListener: BigfootResultListener<BigfootPairedDeviceResult>
    ) {
        /**
         * Merging local device list and request update list to be sure we save off all the devices.
         * Taking care of the case that one could do a partial update.
         */
        val updateList: List<BigfootPairedDevices> =
            (
                devices.map { it: BigfootPairedDevices ->
                    // Update LastUpdated
                    it.copy(
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                }
                    .toMutableSet()
                    .apply { addAll(bigfootDevicePreferenceHelper.getPairedShoes()) }
                    .toList()
            ).pairSort().toMutableList()
                .mapIndexed { index, bds ->
                    if (index > 0 && bds.isDefault) {
                        // Only the first device in pairSort order may stay default. For example,
                        // sorted [A default, B default] becomes [A default, B not default].
                        bds.copy(
                            isDefault = false,
                            localUpdatedMillis = System.currentTimeMillis()
                        )
                    } else if (index == 0 && bds.isDefault && bds.scheduledForDeletion) {
                        // A first device that is default but scheduled for deletion loses default
                        // too, leaving no default device.
                        bds.copy(isDefault = false, localUpdatedMillis = System.currentTimeMillis())
                    } else {
                        bds
                    }
                }

        // Save on premise first so local information is stored.
        bigfootDevicePreferenceHelper.savePairedShoes(
            false,
            updateList
        )
        // The caller gets two events: this local one first, then an UpdatedRemotely result or a
        // failure from the network call.
        resultListener.onEvent(OnSuccessBigfootResult(UpdatedLocallyBigfootPairedDeviceResult(updateList)))

        bigfootDeviceApi.updatePairedDevices(
            updateList,
            onUpdateListener(resultListener)
        )
    }

    /**
     * Marks the given paired devices, matched by pair id, for deletion locally and then
     * deletes them remotely
     */
    override fun deletePairedDevice(
        devices: List<BigfootPairedDevices>,
        resultListener: BigfootResultListener<BigfootPairedDeviceResult>
    ) {
        // Update on premise paired devices
        val localPairedDevices = bigfootDevicePreferenceHelper.getPairedShoes().map {
            // A stored device in devices is marked; one marked before keeps its mark, so its
            // pending deletion is sent too. Every stored device gets a new localUpdatedMillis.
            it.copy(
                localUpdatedMillis = System.currentTimeMillis(),
                scheduledForDeletion = it.scheduledForDeletion || devices.any { d -> d.pairId == it.pairId }
            )
        }

        bigfootDevicePreferenceHelper.savePairedShoes(
            false,
            localPairedDevices
        )

        // Only devices already stored locally are sent; a requested device with no stored pairId
        // match is not deleted remotely.
        bigfootDeviceApi.deletePairedDevices(
            localPairedDevices.filter { it.scheduledForDeletion },
            onUpdateListener(resultListener)
        )
    }

    internal fun onUpdateListener(resultListener: BigfootResultListener<BigfootPairedDeviceResult>) =
        object : BigfootNetworkListener<List<BigfootDeviceGetJson>> {
            override fun onSuccess(response: List<BigfootDeviceGetJson>) {
                val marshalledServerResponse = response.marshallToBigfootPairedDevices()

                // The flag is true for every save of server data in this object and false for
                // every save of local edits.
                bigfootDevicePreferenceHelper.savePairedShoes(
                    true,
                    marshalledServerResponse.pairSort()
                )

                // Emits the list re-read from preferences after the save, not the marshalled
                // response itself.
                resultListener.onEvent(
                    OnSuccessBigfootResult(
                        UpdatedRemotelyBigfootPairedDeviceResult(
                            bigfootDevicePreferenceHelper.getPairedShoes()
                        )
                    )
                )
            }

            override fun onFailure(throwable: Throwable) {
                resultListener.onEvent(OnFailureBigfootResult(throwable))
            }
        }

    internal fun onNetworkGetListener(
        onSuccessHandler: (List<BigfootDeviceGetJson>) -> Unit,
        onFailureHandler: (Throwable) -> Unit
    ) = object : BigfootNetworkListener<List<BigfootDeviceGetJson>> {
        override fun onSuccess(response: List<BigfootDeviceGetJson>) {
            // Saved before the handler runs, so handlers that read pairedShoes see this response
            // rather than the earlier local state.
            bigfootDevicePreferenceHelper.savePairedShoes(
                true,
                response.map { it.marshallToBigfootPairedDevices() }
            )
            onSuccessHandler.invoke(response)
        }

        override fun onFailure(throwable: Throwable) {
            onFailureHandler.invoke(throwable)
        }
    }

    /**
     * Gives back one permit of pushed for a push's remote result or failure, not for the local
     * save that updatePairedDevice reports first. No event reaches getPairedDevices' caller.
     */
    private fun releaseOnRemoteResult(pushed: Semaphore) = object : BigfootResultListener<BigfootPairedDeviceResult> {
        override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
            if (result is OnSuccessBigfootResult && result.result is UpdatedLocallyBigfootPairedDeviceResult) return
            pushed.release()
        }
    }
}
