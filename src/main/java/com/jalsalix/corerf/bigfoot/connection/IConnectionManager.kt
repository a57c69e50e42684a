/*
 * Declares per-device connection operations keyed by deviceId: connecting with an auth key that
 * defaults to Authentication.DEFAULT_KEY, shutdown, one listener registration and removal, and a
 * state query.
 */
package com.jalsalix.corerf.bigfoot.connection

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.jalsalix.corerf.bigfoot.Authentication
import com.jalsalix.corerf.bigfoot.ICoreRFBigfoot

interface IConnectionManager {
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH])
    @Throws(InterruptedException::class)
    fun establishConnection(
        context: Context,
        deviceId: String,
        address: String,
        coreRFBigfoot: ICoreRFBigfoot,
        authkey: ByteArray = Authentication.DEFAULT_KEY
    ): Boolean

    fun shutdownDevice(deviceId: String)

    fun addConnectionListener(deviceId: String, connectionStateListener: ConnectionStateListener)

    fun removeConnectionListener(deviceId: String)

    fun currentState(deviceId: String): CoreRFConnectionState

    companion object {
        /**
         * Hands back the ConnectionManager object itself, so all callers share one implementation
         * and its state.
         */
        fun get(): IConnectionManager = ConnectionManager
    }
}
