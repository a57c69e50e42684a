/*
 * Keeps the old stack's user, LED colour, autofit flag and firmware update state in the private
 * "bigfoot_preferences" SharedPreferences file, storing objects as Gson JSON. The file handle is
 * opened lazily on first use from CoreRFModule.application and then shared by every member.
 * Setters use apply(), so they return before the disk write finishes. Reads are synchronous,
 * except the user lookup, which runs on the IO executor and answers through a listener.
 */
package com.jalsalix.innovation.android.bigfoot.ble.util

import android.content.Context.MODE_PRIVATE
import com.google.gson.Gson
import com.jalsalix.corerf.bigfoot.CoreRFModule
import com.jalsalix.innovation.android.bigfoot.ble.exception.UserDoesNotExistInCacheException
import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser

/**
 * Hands the block to BigfootExecutor.IO, so the caller returns at once and any listener is called
 * later from that executor.
 */
private fun retrieve(retrieve: () -> Unit) {
    BigfootExecutor.IO.execute(retrieve)
}

/**
 * The old stack's own settings: the signed-in user, the last shoe colour, the foot presence
 * setting and the firmware update flags.
 */
object BigfootPreferenceHelper {

    private val preferenceHelper by lazy {
        CoreRFModule.application.getSharedPreferences("bigfoot_preferences", MODE_PRIVATE)
    }

    fun setBigfootUser(bigfootUser: BigfootUser) {
        preferenceHelper.edit().putString("user", Gson().toJson(bigfootUser)).apply()
    }

    fun getBigfootUser(bigfootResultListener: BigfootResultListener<BigfootUser>) = retrieve {
        // A missing "user" key gives null here, which is reported as OnFailureBigfootResult
        // wrapping UserDoesNotExistInCacheException.
        val stored = preferenceHelper.getString("user", null)?.let { Gson().fromJson(it, BigfootUser::class.java) }
        bigfootResultListener.onEvent(
            if (stored != null) OnSuccessBigfootResult(stored) else OnFailureBigfootResult(UserDoesNotExistInCacheException())
        )
    }

    fun saveShoeLedColor(color: BigfootDeviceColor) {
        preferenceHelper.edit().putString("led_color", Gson().toJson(color)).apply()
    }

    /**
     * HERO_BLUE until a colour is saved, as the in-memory cache starts.
     */
    val shoeLedColor: BigfootDeviceColor
        get() = preferenceHelper.getString("led_color", null)?.let { Gson().fromJson(it, BigfootDeviceColor::class.java) }
            ?: BigfootDeviceColor(BigfootColorPreset.HERO_BLUE)

    /**
     * Returns false until an "autofit" value has been stored.
     */
    fun getAutofit(): Boolean = preferenceHelper.getBoolean("autofit", false)

    fun isFirmwareUpateInProgress(): Boolean = preferenceHelper.getBoolean("firmware_update_in_progress", false)

    fun setFirmwareUpateInProgress(inProgress: Boolean) {
        preferenceHelper.edit().putBoolean("firmware_update_in_progress", inProgress).apply()
    }

    fun setFirmwareUpateRetryAfterFailure(retry: Boolean) {
        preferenceHelper.edit().putBoolean("firmware_update_retry_after_failure", retry).apply()
    }

    val isFirmwareRestartInProgress: Boolean
        get() = preferenceHelper.getBoolean("firmware_restart_in_progress", false)

    fun setFirmwareRestartInProgress(inProgress: Boolean) {
        preferenceHelper.edit().putBoolean("firmware_restart_in_progress", inProgress).apply()
    }

    /**
     * A value of 0L means no completion time has been recorded yet.
     */
    fun getFirmwareUpdateCompleteTime(): Long = preferenceHelper.getLong("firmware_update_complete_time", 0L)

    fun setFirmwareUpdateCompleteTime(time: Long) {
        preferenceHelper.edit().putLong("firmware_update_complete_time", time).apply()
    }

    /**
     * commit() writes synchronously, unlike the apply() setters, so every key is gone when this
     * returns and later reads fall back to their defaults.
     */
    fun nuke() {
        preferenceHelper.edit().clear().commit()
    }
}
