/*
 * Reports whether an address appears among the GATT devices listed by the system BluetoothManager,
 * which it reaches through the NordaNor application.
 */
package firmware3

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.syvabex.NordaNor

object ConnectedDevicesChecker : ConnectionChecker {
    override fun isConnected(connectionAddress: String): Boolean {
        // All four connection states are requested, so a device in any of them counts, including
        // disconnected. The address must match exactly as a case-sensitive string.
        return NordaNor.application.getSystemService(BluetoothManager::class.java)
            .getDevicesMatchingConnectionStates(
                BluetoothProfile.GATT,
                intArrayOf(
                    BluetoothProfile.STATE_CONNECTED,
                    BluetoothProfile.STATE_CONNECTING,
                    BluetoothProfile.STATE_DISCONNECTING,
                    BluetoothProfile.STATE_DISCONNECTED
                )
            )
            .map(BluetoothDevice::getAddress)
            .contains(connectionAddress)
    }
}
