package com.jalsalix.adapt.ui.requirements

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.adapt.request.ErrorDisplayFragment
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The requirements gate: with Bluetooth off, a screen of the app that starts sends the user to the
 * gate, which stays while Bluetooth is off and closes, back to that screen, once it is on; a screen
 * that the requester tells of a missing requirement sends the user there only while it is started.
 */
@RunWith(RobolectricTestRunner::class)
class AdaptRequirementsGateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    class Screen : ErrorDisplayFragment() {
        override val screenName = "Screen"
    }

    @Before fun bluetoothOffWithItsPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
    }

    @Test fun aRequirementsErrorOpensTheGateOnlyWhileTheScreenIsStarted() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screen = Screen()
        host.get().supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()

        screen.permissionCallback(arrayOf(Manifest.permission.BLUETOOTH_CONNECT))
        val gate = shadowOf(host.get()).nextStartedActivity
        assertEquals(AdaptRequirementsActivity::class.java.name, gate.component?.className)

        shadowOf(host.get()).clearNextStartedActivities()   // the app may open the gate too: Bluetooth is off
        host.pause().stop()
        screen.permissionCallback(arrayOf(Manifest.permission.BLUETOOTH_CONNECT))
        assertNull(shadowOf(host.get()).nextStartedActivity)
    }

    @Test fun bluetoothOffOpensTheGateWhichClosesOnceItIsOn() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(AdaptRequirementsActivity::class.java.name, opened.component?.className)
        val gate = Robolectric.buildActivity(AdaptRequirementsActivity::class.java, opened).setup()
        val bluetooth = gate.get().findViewById<View>(R.id.activity_app_requirements_bluetooth_services)
        assertFalse(gate.get().isFinishing)
        assertTrue(bluetooth.isShown && bluetooth.isEnabled)

        bluetooth.performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(gate.get()).nextStartedActivity.action)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        gate.pause().resume()
        assertTrue(gate.get().isFinishing)
    }
}
