/*
 * Implements the paired-device operations by running each one on the network executor, making
 * blocking Retrofit calls and reporting the outcome to the listener. After its requests, each
 * operation does a fresh GET of the device list and passes it to publishResult, so the listener
 * sees the server state after the change. A per-device PUT or DELETE that throws is only logged
 * and does not stop the loop, while anything thrown outside those loops goes to onFailure.
 * updatePairedDevices first fetches the remote list to decide which local devices are newer or
 * missing and which device stays default.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.device

import com.jalsalix.innovation.android.bigfoot.ble.exception.BigfootNetworkError
import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.marshallToBigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.marshallToPut
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.network.client.BigfootClient
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import retrofit2.Response

internal object BigfootPairedDevicesApiImpl : BigfootPairedDevicesApi {

    /**
     * Looked up through BigfootClient on each access, so no service reference is kept in this
     * object.
     */
    internal val bigfootDeviceApi: BigfootDeviceServiceApi
        get() = BigfootClient.get().bigfootDeviceApi

    override fun getLockerRoom(bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>) {
        BigfootExecutor.NETWORK.execute {
            try {
                publishResult(bigfootDeviceApi.getPairedDevices().execute(), bigfootNetworkListener)
            } catch (e: Throwable) {
                // Catches errors thrown by execute, and also anything that the listener's
                // onSuccess throws inside publishResult.
                bigfootNetworkListener.onFailure(e)
            }
        }
    }

    override fun updatePairedDevices(updatePairedDevices: List<BigfootPairedDevices>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>) {
        BigfootExecutor.NETWORK.execute {
            try {
                val devicesToUpdate = mutableSetOf<BigfootPairedDevices>()
                // A failed fetch is reported as a failure. An empty body counts as no remote devices,
                // and every local device is then sent.
                val existingResponse = bigfootDeviceApi.getPairedDevices().execute()
                if (!existingResponse.isSuccessful) {
                    throw BigfootNetworkError(existingResponse)
                }
                val existingDevices: MutableList<BigfootDeviceGetJson> =
                    existingResponse.body()?.toMutableList() ?: mutableListOf()

                val localDefaultDevice = updatePairedDevices.firstOrNull { it.isDefault }
                // A remote default counts only when its pairId differs from the local default's,
                // so if the same device is default on both sides this is null and neither branch
                // below runs.
                val remoteDefaultDevice = existingDevices.firstOrNull { it.isDefault && localDefaultDevice?.pairId != it.pairId }

                localDefaultDevice?.let {
                    // A tie favours the local side: local 2000 against remote 1500, or 1500
                    // against 1500, keeps the local default and demotes the remote one.
                    if (remoteDefaultDevice != null && it.localUpdatedMillis >= remoteDefaultDevice.clientUpdatedDateUTC) {
                        // local device is default
                        val index = existingDevices.indexOf(remoteDefaultDevice)
                        existingDevices.remove(remoteDefaultDevice)
                        // The demotion is queued only when the caller did not pass the remote
                        // device. Otherwise that device stays removed from existingDevices, and
                        // the loop below treats it as missing remotely.
                        if (updatePairedDevices.firstOrNull { localDevice -> remoteDefaultDevice.pairId == localDevice.pairId } == null) {
                            // remote device was "default" but not anymore, need to update device.
                            val remote = remoteDefaultDevice.copy(isDefault = false)
                            val local = remote.marshallToBigfootPairedDevices().copy(localUpdatedMillis = System.currentTimeMillis())

                            existingDevices.add(index, remote)
                            devicesToUpdate.add(local)
                        }
                    } else if (remoteDefaultDevice != null && it.localUpdatedMillis < remoteDefaultDevice.clientUpdatedDateUTC) {
                        // remote device is default
                        val `default` = it.copy(isDefault = false, localUpdatedMillis = System.currentTimeMillis())
                        // The demoted copy keeps the local pairId, so the loop below skips the
                        // caller's original.
                        devicesToUpdate.remove(it)
                        devicesToUpdate.add(`default`)
                    }
                }


                updatePairedDevices.forEach {
                    // The set compares whole objects, so without this pairId check it could hold
                    // two versions of one device.
                    if (devicesToUpdate.any { queued -> queued.pairId == it.pairId }) return@forEach
                    val remote = existingDevices.firstOrNull { local -> it.pairId == local.pairId }
                    when {
                        // A device that is known remotely is sent only when its local time is
                        // strictly newer, so remote 1500 against local 1500 is not sent. A device
                        // that is absent from the remote list is always sent.
                        remote?.pairId == it.pairId && remote.clientUpdatedDateUTC < it.localUpdatedMillis -> devicesToUpdate.add(it)
                        remote == null -> devicesToUpdate.add(it)
                    }
                }

                if (devicesToUpdate.isNotEmpty()) {
                    devicesToUpdate.forEach {
                        try {
                            // Only thrown errors are logged. A returned error response moves on to
                            // the next device, and the final GET shows what the server stored.
                            bigfootDeviceApi.updatePairedDevice(it.marshallToPut()).execute()
                        } catch (e: Throwable) {
                            logger.error(e.message.toString(), e)
                        }
                    }
                    publishResult(bigfootDeviceApi.getPairedDevices().execute(), bigfootNetworkListener)
                } else {
                    // When no device is newer or missing, only the first GET is made, and the
                    // listener gets a failure instead of the current list.
                    bigfootNetworkListener.onFailure(IllegalStateException("No device to update"))
                }
            } catch (e: Throwable) {
                bigfootNetworkListener.onFailure(e)
            }
        }
    }

    override fun deletePairedDevices(deletePairedDevices: List<BigfootPairedDevices>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>) {
        BigfootExecutor.NETWORK.execute {
            try {
                deletePairedDevices.forEach {
                    try {
                        bigfootDeviceApi.deletePairedDevice(it.pairId).execute()
                    } catch (e: Throwable) {
                        logger.error(e.message.toString(), e)
                    }
                }

                publishResult(bigfootDeviceApi.getPairedDevices().execute(), bigfootNetworkListener)
            } catch (e: Throwable) {
                bigfootNetworkListener.onFailure(e)
            }
        }
    }

    override fun deleteAllPairedDevices(deleteAllPairedDevices: List<String>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>) {
        BigfootExecutor.NETWORK.execute {
            try {
                // This method takes raw pairId strings. An empty list skips straight to the
                // refresh GET.
                deleteAllPairedDevices.forEach {
                    try {
                        bigfootDeviceApi.deletePairedDevice(it).execute()
                    } catch (e: Throwable) {
                        logger.error(e.message.toString(), e)
                    }
                }

                publishResult(bigfootDeviceApi.getPairedDevices().execute(), bigfootNetworkListener)
            } catch (e: Throwable) {
                bigfootNetworkListener.onFailure(e)
            }
        }
    }

    internal fun publishResult(response: Response<List<BigfootDeviceGetJson>>, bigfootNetworkListener: BigfootNetworkListener<List<BigfootDeviceGetJson>>) {
        if (response.isSuccessful) {
            // A successful response with no body is reported as an empty list, never as null.
            bigfootNetworkListener.onSuccess(response.body() ?: arrayListOf())
        } else {
            bigfootNetworkListener.onFailure(BigfootNetworkError(response))
        }
    }
}
