/*
 * Bundles what ConnectionManager keeps per device: the bigfoot, its GATT object, the key to
 * authenticate with, and the latch and lock that serialize authentication attempts. The connection
 * state lives in the body and is rewritten by ConnectionManager on every accepted change.
 */
package com.jalsalix.corerf.bigfoot.connection

import android.bluetooth.BluetoothGatt
import com.jalsalix.corerf.bigfoot.ICoreRFBigfoot
import java.util.Arrays
import java.util.concurrent.CountDownLatch

/**
 * Manage connection information/states within the library.
 */
data class CoreRFDeviceManager (
    val coreRFBigfoot: ICoreRFBigfoot,
    val bluetoothGatt: BluetoothGatt,
    val deviceId: String,
    var authKey: ByteArray,
    var authLatch: CountDownLatch = CountDownLatch(0),
    val authLock: Any = Any()
) {
    /**
     * Declared in the body, so generated data-class members would ignore it; the hand-written
     * equals, hashCode and toString include it.
     */
    var connectionState : CoreRFConnectionState = NotInitiatedCoreRFConnectionState(deviceId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CoreRFDeviceManager

        if (connectionState != other.connectionState) return false
        if (coreRFBigfoot != other.coreRFBigfoot) return false
        if (bluetoothGatt != other.bluetoothGatt) return false
        if (deviceId != other.deviceId) return false
        // Compares key contents; plain ByteArray equality would compare references only.
        if (!Arrays.equals(authKey, other.authKey)) return false
        // Latch and lock compare by identity, as neither CountDownLatch nor a bare Any overrides
        // equals.
        if (authLatch != other.authLatch) return false
        if (authLock != other.authLock) return false

        return true
    }

    override fun hashCode(): Int {
        var result = connectionState.hashCode()
        result = 31 * result + coreRFBigfoot.hashCode()
        result = 31 * result + bluetoothGatt.hashCode()
        result = 31 * result + deviceId.hashCode()
        // Content-based hash, matching the Arrays.equals comparison in equals.
        result = 31 * result + Arrays.hashCode(authKey)
        result = 31 * result + authLatch.hashCode()
        result = 31 * result + authLock.hashCode()
        return result
    }

    /**
     * The key is printed through getAuthKey rather than as the raw array.
     */
    override fun toString(): String {
        return "CoreRFDeviceManager(coreRFBigfoot=$coreRFBigfoot, bluetoothGatt=$bluetoothGatt, deviceId='$deviceId', authKey=${authKey.getAuthKey()}, authLatch=$authLatch, authLock=$authLock, connectionState=$connectionState)"
    }
}
