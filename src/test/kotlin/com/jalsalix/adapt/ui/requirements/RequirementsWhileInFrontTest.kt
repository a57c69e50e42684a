package com.jalsalix.adapt.ui.requirements

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import com.jalsalix.adapt.ui.settings.readyPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the app in front (its process lifecycle started), the Application's own receiver opens the gate over Home when
 * Bluetooth is turned off, and closes the gate in front when it is turned on. Its own process: the Application
 * registers its receiver once a process.
 */
@RunWith(RobolectricTestRunner::class)
class RequirementsWhileInFrontTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun bluetoothTurnedOffWhileHomeIsInFrontBringsUpTheGateWhichClosesWhenItIsOn() {
        readyPhone(app)
        val home = Robolectric.buildActivity(PelsaLiaActivity::class.java).setup().get()
        bluetooth(BluetoothAdapter.STATE_OFF)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(AdaptRequirementsActivity::class.java.name, opened?.component?.className)
        val gate = Robolectric.buildActivity(AdaptRequirementsActivity::class.java, opened).setup().get()
        assertFalse(gate.isFinishing)

        bluetooth(BluetoothAdapter.STATE_ON)
        assertTrue(gate.isFinishing)
    }

    /** Bluetooth turned off or on, and the platform's broadcast of it. */
    private fun bluetooth(state: Int) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        shadowOf(app.mainLooper).idle()
    }
}
