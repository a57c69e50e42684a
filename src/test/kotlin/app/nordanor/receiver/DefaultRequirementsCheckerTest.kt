/*
 * Checks that DefaultRequirementsChecker.checkRequirements reports its requirements as met only
 * when the Bluetooth adapter is enabled and both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted.
 * Each step sets the adapter or a permission through Robolectric shadows on the shared
 * Application, then calls the checker again, so each assertion reflects the state set just before
 * it.
 */
package app.nordanor.receiver

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter

/**
 * The requirements gate that the error-display screens send the user to: on Android 12 and later the
 * shoes need Bluetooth on and the scan and connect permissions; location no longer counts.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultRequirementsCheckerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun requirementsAreMetOnlyWithBluetoothOnAndBothPermissions() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        assertTrue(DefaultRequirementsChecker.checkRequirements(app).areRequirementsMet())

        // Only CONNECT is taken away and SCAN stays granted, so one permission alone is shown not
        // to be enough.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertFalse(DefaultRequirementsChecker.checkRequirements(app).areRequirementsMet())

        // CONNECT is granted again before the adapter is disabled, so the next false result can
        // come only from Bluetooth being off.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertFalse(DefaultRequirementsChecker.checkRequirements(app).areRequirementsMet())
    }

    @Test fun aPhoneWithoutBluetoothReportsTheRequirementsAsNotMet() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // This flag is static on ShadowBluetoothAdapter; the finally block turns support back on
        // even if the assertion fails.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        try {
            assertFalse(DefaultRequirementsChecker.checkRequirements(app).areRequirementsMet())
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true)
        }
    }
}
