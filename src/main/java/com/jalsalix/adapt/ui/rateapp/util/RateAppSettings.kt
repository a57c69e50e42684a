/*
 * Persists two integers in a private SharedPreferences file: a prompt counter and a stamped fixed
 * number that RateAppComputation compares against its own value. Each property read goes straight
 * to the preferences, so the counter always reflects the last applied write.
 */
package com.jalsalix.adapt.ui.rateapp.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences to store configuration info for Rate App functionality
 */
internal class RateAppSettings(context: Context) {

    private val rateAppKey = "adapt_rate_app_key"
    private val prefRateApp = "adapt_rate_app_pref"
    private val rateAppKeyVersion = "adapt_rate_app_key_version"
    private val settings: SharedPreferences = context.getSharedPreferences(prefRateApp, Context.MODE_PRIVATE)

    val state: Int
        get() = settings.getInt(rateAppKey, RateAppConstants.FIRST_CHECK_FOR_SHOW_ATTEMPT)

    val ratedPreviousAppVersion: Int
        get() = settings.getInt(rateAppKeyVersion, 1905171519)

    /**
     * Writes the -1 opt-out marker and stamps the fixed number, so a later wasOldVersion check has
     * a stored value to compare.
     */
    fun noLongerShowDialog() {
        updateRate(RateAppConstants.NO_LONGER_SHOW_FOR_VERSION)
        updateVersion()
    }

    fun reset() {
        updateRate(RateAppConstants.FIRST_CHECK_FOR_SHOW_ATTEMPT)
        updateVersion()
    }

    /**
     * apply() updates the in-memory preferences at once, so reading state right after increment
     * already sees the new count.
     */
    fun increment() {
        updateRate(state + 1)
    }

    private fun updateRate(state: Int) {
        val editor = settings.edit()
        editor.putInt(rateAppKey, state)
        editor.apply()
    }

    private fun updateVersion() {
        val editor = settings.edit()
        editor.putInt(rateAppKeyVersion, 1905171519)
        editor.apply()
    }
}
