package devices

import android.content.SharedPreferences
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

        /**
         * The store's own preferences, where the version of the stored pairs is kept.
         */
        val sharedPreferences: SharedPreferences
            get() = PairedDevicesStoreImpl.preferences
    }
}
