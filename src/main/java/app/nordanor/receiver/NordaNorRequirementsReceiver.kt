/*
 * Reruns the requirement checks whenever Bluetooth reaches a fully on or fully off state, or the
 * location providers change. It cancels the listener once every requirement is met; otherwise it
 * passes the unmet snapshot to onEvent. Broadcasts are ignored while the listener is inactive.
 */
package app.nordanor.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.syvabex.SessionEventListener

data class NordaNorRequirementsReceiver(
    val nordaNorRequirementsListener: SessionEventListener
) : BroadcastReceiver() {

    /**
     * The lazy value resolves to the shared DefaultRequirementsChecker object the first time it is
     * read.
     */
    private val checkerLazy: Lazy<RequirementsChecker> = lazy { DefaultRequirementsChecker }

    override fun onReceive(context: Context, intent: Intent) {
        if (!nordaNorRequirementsListener.isActive()) {
            return
        }

        val bluetoothAction = intent.action == BluetoothAdapter.ACTION_STATE_CHANGED
        val locationProvider = intent.action == LocationManager.PROVIDERS_CHANGED_ACTION

        if (!bluetoothAction && !locationProvider) {
            return
        }

        // even if it's bluetooth, we only care about off/on states
        if (bluetoothAction) {
            // The default of -1 matches neither STATE_OFF nor STATE_ON, so a broadcast without the
            // extra is ignored.
            val btState = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                -1
            )

            if (btState != BluetoothAdapter.STATE_OFF &&  btState != BluetoothAdapter.STATE_ON) {
                return
            }
        }

        val requirementsMet = checkerLazy.value.checkRequirements(context)

        // When every requirement is met, the listener is cancelled instead of notified, so onEvent
        // never receives a fully met snapshot.
        if (requirementsMet.areRequirementsMet()) {
            nordaNorRequirementsListener.cancel()
            return
        }

        nordaNorRequirementsListener.onEvent(requirementsMet)
    }

}
