/*
 * Registers a RequirementsReceiver for ACTION_STATE_CHANGED, broadcasts Bluetooth state changes,
 * and records what its RequirementsCallback passes on. The listener appends each Requirements
 * event and a "cancelled" marker to one list, and answers isActive from inFront, so the test can
 * switch whether the app counts as in front.
 */
package app.nordanor.receiver

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import app.syvabex.RequirementsCallback
import app.syvabex.SessionEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import requirements.RequirementIsMissing
import requirements.Requirements

/**
 * The Application's requirements receiver: turning Bluetooth off sends the unmet requirements to the
 * app's listener while the app is in front; turning it on with the permissions granted cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class RequirementsReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Holds both Requirements objects and the "cancelled" string, so the assertions check order as
     * well as count.
     */
    private val events = mutableListOf<Any>()
    private var inFront = true

    private val listener = object : SessionEventListener {
        override fun onEvent(event: Requirements) { events += event }
        override fun cancel() { events += "cancelled" }
        override fun isActive() = inFront
    }

    /**
     * The adapter is enabled only for STATE_ON; STATE_TURNING_ON leaves it disabled. Idling the
     * main looper lets the broadcast reach the receiver before the caller asserts.
     */
    private fun bluetooth(state: Int) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        shadowOf(app.mainLooper).idle()
    }

    @Test fun bluetoothChangesReachTheAppsListenerOnlyWhileItIsInFront() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Both permissions are granted first, so once Bluetooth is on nothing is left missing.
        app.registerReceiver(RequirementsReceiver(RequirementsCallback(listener)), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(1, events.size)
        assertTrue((events[0] as Requirements).bluetoothIsTurnedOff is RequirementIsMissing)

        // Comparing the whole list shows that TURNING_ON added nothing and ON added exactly one
        // cancel.
        bluetooth(BluetoothAdapter.STATE_TURNING_ON)
        bluetooth(BluetoothAdapter.STATE_ON)
        assertEquals(listOf(events[0], "cancelled"), events)

        // With isActive false, turning Bluetooth off again must leave the list at two entries.
        inFront = false
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(2, events.size)
    }
}
