/*
 * Holds the per-device objects a connection attempt shares: the device handle, its GATT session,
 * the id, and two volatile fields the callbacks read and replace across threads, the
 * authentication key and the last reported connection state. The state starts as NotInitiated for
 * the id.
 */
package app.connection.state

import android.bluetooth.BluetoothGatt
import androidx.appcompat.widget.AppHelpers
import app.result.AdaptTransition
import app.ripley.BluetoothAdaptDevice
import java.util.Arrays

class CoreRFDeviceManager(
    val coreRFBigfoot: BluetoothAdaptDevice,
    val bluetoothGatt: BluetoothGatt,
    val deviceId: String,
    @Volatile var authKey: ByteArray
) {
    val authLock = Object()

    @Volatile
    var connectionState: AdaptTransition = NotInitiatedCoreRFConnectionState(deviceId)

    /**
     * Because authLock is a fresh Object per instance and Object compares by identity, two
     * distinct managers are never equal, whatever their other fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CoreRFDeviceManager

        if (connectionState != other.connectionState) return false
        if (coreRFBigfoot != other.coreRFBigfoot) return false
        if (bluetoothGatt != other.bluetoothGatt) return false
        if (deviceId != other.deviceId) return false
        if (!Arrays.equals(authKey, other.authKey)) return false
        if (authLock != other.authLock) return false

        return true
    }

    /**
     * The hash includes the mutable connectionState and authKey, so it changes whenever either is
     * replaced.
     */
    override fun hashCode(): Int {
        var result = connectionState.hashCode()
        result = 31 * result + coreRFBigfoot.hashCode()
        result = 31 * result + bluetoothGatt.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + Arrays.hashCode(authKey)
        result = 31 * result + authLock.hashCode()
        return result
    }

    override fun toString(): String {
        // authKey is printed through AppHelpers.toHex rather than as raw bytes.
        return "CoreRFDeviceManager(coreRFBigfoot=$coreRFBigfoot, bluetoothGatt=$bluetoothGatt, deviceId='$deviceId', authKey=${AppHelpers.toHex(authKey)} authLock=$authLock, connectionState=$connectionState)"
    }
}
