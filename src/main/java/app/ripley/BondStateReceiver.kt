/*
 * Broadcast receiver that watches bond-state changes for a device during pairing. It maps the
 * platform bond constants to 1, 2 and 3 and acts on the transition. It reports USER_DID_NO_ACTION
 * when bonding falls back to none, and it unregisters itself once bonded or while the device is
 * disconnecting.
 */
package app.ripley

import adapt.device.PairingResult
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import response.ResponseListener

class BondStateReceiver(
    private val device: RipleyDevice,
    private val callback: ResponseListener<PairingResult>,
) : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Missing or unknown states map to 1, the same as BOND_NONE, so an odd intent is read as
        // not bonded.
        val bondState =
            intent
                .getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .run {
                    when (this) {
                        BluetoothDevice.BOND_NONE -> 1
                        BluetoothDevice.BOND_BONDING -> 2
                        BluetoothDevice.BOND_BONDED -> 3
                        else -> 1
                    }
                }
        val previousBondState =
            intent
                .getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
                .run {
                    when (this) {
                        BluetoothDevice.BOND_NONE -> 1
                        BluetoothDevice.BOND_BONDING -> 2
                        BluetoothDevice.BOND_BONDED -> 3
                        else -> 1
                    }
                }
        // While disconnecting, the receiver only unregisters itself. runCatching absorbs the error
        // thrown when it is already unregistered.
        if (device.disconnecting.get()) {
            runCatching {
                context.unregisterReceiver(this)
            }
            return
        }
        when (bondState) {
            1 -> {
                // Only a drop from bonding to none counts. For example, previous 2 and current 1
                // reports USER_DID_NO_ACTION, while previous 3 and current 1 is ignored.
                if (previousBondState != 2) return
                callback.onSuccess(PairingResult.USER_DID_NO_ACTION)
            }

            // Once bonded, the receiver unregisters without calling the listener.
            3 ->
                runCatching {
                    context.unregisterReceiver(this)
                }

            else -> return
        }
    }
}
