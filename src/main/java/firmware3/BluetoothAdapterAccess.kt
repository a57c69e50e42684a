/*
 * Implements BluetoothAccess on the platform Bluetooth APIs, using the given context to look up
 * BluetoothManager.
 */
package firmware3

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothAdapterAccess(
    val context: Context
) : BluetoothAccess {
    override fun isAddressValid(address: String): Boolean {
        return BluetoothAdapter.checkBluetoothAddress(address)
    }

    override fun isEnabled(): Boolean {
        // Returns false when the service or adapter is null, because the safe-call chain then
        // yields null, which is not true.
        return context.getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled == true
    }
}
