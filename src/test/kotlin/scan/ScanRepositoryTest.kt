/*
 * Robolectric tests that run ScanRepository against a shadowed Bluetooth adapter and scanner. Each
 * test grants permissions and sets the adapter on or off through shadows. It then starts a scan
 * under one ScanUUID with a listener that stores results by address and errors in a list, and
 * waits with idleUntil before asserting. tearDown stops the scan under that same uuid after every
 * test.
 */
package scan

import android.Manifest
import android.bluetooth.BluetoothManager
import app.logging.Logger3
import app.syvabex.NordaNor
import app.syvabex.ResultCallback
import app.concurrent2.ThreadPools
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scanning.NordaNorScanError
import scanning.NordaNorScanResult
import scanning.NordaNorScannedDevice
import scanning.ScanUUID
import services.inert
import shoes.ShoePair
import com.jalsalix.adapt.ui.settings.idleUntil

/** The SDK's scan over the stand-in shoes: each shoe is found once, and its side comes from its scanned name. */
@RunWith(RobolectricTestRunner::class)
class ScanRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    /**
     * Keyed by address, so a repeated advertisement from one shoe replaces its entry and size
     * counts distinct shoes; the concurrent map and the lock on errors let the callbacks write
     * from another thread.
     */
    private val found = ConcurrentHashMap<String, NordaNorScannedDevice>()
    private val errors = ArrayList<NordaNorScanError>()
    private val uuid = ScanUUID("test", UUID.randomUUID())
    private val listener = object : ResultCallback<NordaNorScanResult, NordaNorScanError> {
        override fun onSuccess(result: NordaNorScanResult) { found[result.scannedDevice.address] = result.scannedDevice }
        override fun onError(error: NordaNorScanError) { synchronized(errors) { errors.add(error) } }
    }

    @Before fun setUp() {
        NordaNor.appContext = app
        // inert() gives a proxy whose every call does nothing and returns null, so reports go
        // nowhere.
        Logger3.externalReporter = inert()
    }

    /**
     * Runs even after a failed test; in the Bluetooth-off test the repository has already dropped
     * the listener by then.
     */
    @After fun tearDown() = ScanRepository.stopScan(uuid)

    @Test fun findsBothShoesAndTellsTheRightOneByItsName() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        val shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        try {
            ScanRepository.startScan(uuid, listener)
            // The shoes advertise only once the shadow scanner shows an active scan.
            idleUntil("the scan") { shadowOf(adapter.bluetoothLeScanner).activeScans.isNotEmpty() }
            // The left shoe advertises twice, yet exactly two devices are expected below, so a
            // repeat must not add a device.
            shoes.left.advertise(); shoes.right.advertise(); shoes.left.advertise()
            // Both the listener's map and the repository's own list must reach two.
            idleUntil("both shoes found") { found.size == 2 && ScanRepository.scannedDevices.size == 2 }

            val left = found.getValue(shoes.left.address)
            val right = found.getValue(shoes.right.address)
            // The side rule is checked both ways: the right shoe has an id ending in "R" and
            // startsWithR true, and the left has it false.
            assertTrue(right.deviceId.endsWith("R") && right.startsWithR)
            assertFalse(left.startsWithR)
            assertTrue(left.doesNotStartWithR)
            assertEquals(2, ScanRepository.scannedDevices.size)
        } finally {
            // In finally, so the shoes are shut down even when an assertion fails.
            shoes.shutdown()
        }
    }

    @Test fun bluetoothOffEndsTheScanWithAnErrorToTheCaller() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(adapter).setEnabled(false)
        ScanRepository.startScan(uuid, listener)
        // Reads errors under the same lock that the listener adds with.
        idleUntil("the error") { synchronized(errors) { errors.isNotEmpty() } }

        assertEquals("Bluetooth is disabled", errors.single().message)
        assertTrue(ScanRepository.resultListeners.isEmpty())
    }

    @Test fun aStopBeforeTheQueuedStartRunsLeavesNoScanRunning() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(adapter).setEnabled(true)
        // completedTaskCount is read before start, so the wait ends once a task finishes after it,
        // which is the queued start.
        val io = ThreadPools.ioPool as ThreadPoolExecutor
        val ran = io.completedTaskCount
        ScanRepository.startScan(uuid, listener)
        // Called before any idling, so the stop comes ahead of the queued start task.
        ScanRepository.stopScan(uuid)
        idleUntil("the start task") { io.completedTaskCount > ran }

        assertTrue(ScanRepository.resultListeners.isEmpty())
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
    }
}
