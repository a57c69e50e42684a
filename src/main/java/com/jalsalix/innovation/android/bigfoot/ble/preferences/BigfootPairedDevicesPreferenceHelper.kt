/*
 * Persists paired shoe pairs as one JSON string in a private shared-preferences file and reads
 * them back sorted. Saving local data replaces the list outright. Saving cloud data first reads
 * the stored list, so the result depends on what is stored at call time. It then merges the two:
 * cloud entries keep local connection flags, and local entries not scheduled for deletion are
 * appended. nuke wipes the whole file.
 */
package com.jalsalix.innovation.android.bigfoot.ble.preferences

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.util.pairSort

object BigfootPairedDevicesPreferenceHelper {

    private const val devices = "devices"

    /**
     * Opened on first use, so BigfootCoreModule.application must be set before any call here.
     */
    private val preferenceHelper by lazy {
        BigfootCoreModule.application.getSharedPreferences("bigfoot_paired_devices", MODE_PRIVATE)
    }

    /**
     * Save the stored pair ids
     */
    fun savePairedShoes(
        fromInternet: Boolean,
        bigfootPairedDevice: List<BigfootPairedDevices>
    ) {
        preferenceHelper.edit().let { editor ->
            if (fromInternet) {
                // Don't wipe out the locally stored devices, they are merged with the cloud list
                val existingDeviceList = getPairedShoes()

                // Keep the local connection flag for cloud devices whose addresses are unchanged
                val cloudDevices = bigfootPairedDevice.map { cloudDevice ->

                    var returnedDevice = cloudDevice

                    val foundExistingDevice = existingDeviceList.find { device ->
                        cloudDevice.pairId == device.pairId
                    }

                    // When the pairIds match and both left and right connection addresses are
                    // unchanged, the cloud entry takes the stored hasConnectedLocally; otherwise
                    // it keeps its own value.
                    if (foundExistingDevice != null) {
                        if (foundExistingDevice.leftDevice.connectionAddress == cloudDevice.leftDevice.connectionAddress &&
                            foundExistingDevice.rightDevice.connectionAddress == cloudDevice.rightDevice.connectionAddress
                        ){
                            returnedDevice = returnedDevice.copy(hasConnectedLocally = foundExistingDevice.hasConnectedLocally)
                        }
                    }

                    returnedDevice
                }.toMutableList()

                // If the cloud list already has a default shoe, local shoes are merged as non-default
                var hasMergedDefualtDevice = false

                // If the cloud list has a default, local entries lose theirs. For example, with
                // cloud pair A as default and local pair B as default, B is appended with
                // isDefault false, so only A stays default.
                cloudDevices.firstOrNull { cloudDevice ->
                    cloudDevice.isDefault
                }?.let {
                    hasMergedDefualtDevice = true
                }

                existingDeviceList.forEach { localDevice ->

                    // We should never add a device that has been set to be deleted
                    if (!localDevice.scheduledForDeletion) {
                        // The comparison uses full equality, not pairId, so a local entry is
                        // appended only when no cloud entry equals it.
                        val foundExistingDevice = cloudDevices.firstOrNull { cloudDevice ->
                            cloudDevice == localDevice
                        }

                        if (foundExistingDevice == null) {

                            if (hasMergedDefualtDevice) {
                                cloudDevices.add(localDevice.copy(isDefault = false))
                            } else {
                                cloudDevices.add(localDevice)
                            }
                        }
                    }
                }

                editor.putString(devices, Gson().toJson(cloudDevices))
            } else {
                editor.putString(devices, Gson().toJson(bigfootPairedDevice))
            }

            // apply writes asynchronously; this object caches nothing, so the stored JSON is the
            // only state.
            editor.apply()
        }
    }

    /**
     * Grabs the pair ids that this phone has connected to
     */
    @WorkerThread
    fun getPairedShoes(): List<BigfootPairedDevices> {
        return try {
            // A missing key yields an empty JSON array, so the first run returns an empty list.
            val bigfootPairedDevicesJSON = preferenceHelper.getString(devices, "[]")
            val bigfootPairedDevicesType = object : TypeToken<List<BigfootPairedDevices>>() {}.type
            Gson().fromJson<MutableList<BigfootPairedDevices>>(
                bigfootPairedDevicesJSON,
                bigfootPairedDevicesType
            ).pairSort()
        } catch (throwable: Throwable) {
            // Any read or parse failure yields an empty mutable list instead of throwing.
            mutableListOf()
        }
    }

    @SuppressLint("ApplySharedPref")
    fun nuke() {
        // commit writes synchronously, so the file is already empty when this returns.
        preferenceHelper.edit().clear().commit()
    }
}
