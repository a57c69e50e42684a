package com.jalsalix.adapt.oldbigfoot

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalsalix.adapt.BigfootApplication
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object BigfootPairedDevicesPreferenceHelper {
    private val preferenceHelper: SharedPreferences by lazy {
        BigfootApplication.instance.getSharedPreferences("bigfoot_paired_devices", Context.MODE_PRIVATE)
    }

    const val KEY_PAIR_LIST = "devices"

    /**
     * takes a list of [BigfootPairedDevices] and sorts them via their default state first (default
     * always sorts to the top) and then via the localUpdatedMillis so that earlier updated
     * elements are in the back of the collection.  If multiple default devices exist the sort
     * will put the most recently updated first in the list as well.
     */
    private fun List<BigfootPairedDevices>.pairSort(): List<BigfootPairedDevices> {
        val compare = compareBy<BigfootPairedDevices> { it.isDefault }

        // Ascending sort (false before true, then older first), then reversed, so defaults come
        // first and newer entries lead. Example: A(false, 5), B(true, 1), C(false, 9) sorts to A,
        // C, B and reverses to B, C, A.
        return toMutableList().sortedWith(compare.thenBy { it.localUpdatedMillis }).let {
            if (it.size <= 1) it.toList() else it.reversed()
        }
    }

    /**
     * Retrieves and returns a LIST of all paired devices.
     */
    fun getPairedShoes(): List<BigfootPairedDevices> {
        return try {
            val json = preferenceHelper.getString(KEY_PAIR_LIST, "[]")
            // A missing key parses "[]". Any parse or sort failure returns an empty list instead
            // of throwing.
            GsonInstrumentation.fromJson<List<BigfootPairedDevices>>(Gson(), json, object : TypeToken<List<BigfootPairedDevices>>() {}.type).pairSort()
        } catch(e: Throwable) {
            mutableListOf()
        }
    }

    /**
     * Clears all data relevant to a paired device.  Subsequent calls to [getPairedShoes] will return
     * an empty list.
     */
    @SuppressLint("ApplySharedPref")
    fun nuke() {
        // commit writes synchronously, so the data is cleared on disk before this returns.
        preferenceHelper.edit().clear().commit()
    }
}
