package devices

import app.adapt.kit.PairedDevices

/**
 * Stores paired devices; removal matches on pairId, and loads can hide entries scheduled for
 * deletion.
 */
interface PairedDevicesStore {
    fun saveDevices(useTimestamps: Boolean, newDevices: List<PairedDevices>)
    fun loadDevices(includeScheduledForDeletion: Boolean): List<PairedDevices>
    fun removeDevices(pairKeys: List<String>)

    companion object {
        const val version = 0
    }
}
