/*
 * Declares Bluetooth address-format and enabled-state checks, plus a holder that lazily builds one
 * BluetoothAdapterAccess from the NordaNor application and caches it.
 */
package firmware3

import app.syvabex.NordaNor

interface BluetoothAccess {

    fun isAddressValid(address: String): Boolean

    fun isEnabled(): Boolean

    companion object {
        const val INITIAL_STATE = 0
    }

    object BluetoothAccessHolder {

        @Volatile
        @JvmField
        var cachedAccess: BluetoothAdapterAccess? = null

        // Creates the shared instance once, using double-checked locking.
        fun get(): BluetoothAccess {
            return cachedAccess
                ?: synchronized(this) {
                    // The second read under the lock keeps two threads that both saw null from
                    // each creating an instance.
                    cachedAccess
                        ?: BluetoothAdapterAccess(NordaNor.application).also { cachedAccess = it }
                }
        }
    }
}
