package nordanor.controller2

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import app.syvabex.AdaptIdentifier
import app.syvabex.BatteryGetResult
import app.syvabex.DeviceNotConnectedError
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import app.syvabex.ResultCallback
import device.AdaptKitDeviceBrightnessLevel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair

/**
 * The device jobs through the shoe's controller (PairedDeviceRegistry's NordaNorDeviceController, the
 * KitController the SDK calls) against the stand-in shoes: each command is queued, run on the shoe and
 * its outcome handed to the controller's listeners as the SDK's result or error.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerShoeJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shoes: ShoePair
    private val outcomes = LinkedBlockingQueue<Any>()
    private val listener = object : ResultCallback<NordaNorResult, RequestError> {
        override fun onSuccess(result: NordaNorResult) { outcomes.add(result) }
        override fun onError(error: RequestError) { outcomes.add(error) }
    }
    private val me = AdaptIdentifier.APP

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        NordaNor.appContext = app
        shoes = ShoePair(app, "00:11:22:33:44:65", "00:11:22:33:44:66", byteArrayOf(1, 2, 3, 4, 5))
    }

    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    private fun controller(deviceId: String, address: String): KitController {
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        return PairedDeviceRegistry.getOrCreateDevice("pair", NordaNorDevice(null, "scan", deviceId, address, key, 100, true))
            .also { it.addCallback(listener) }
    }

    private fun connected(deviceId: String, address: String): KitController {
        val kit = controller(deviceId, address)
        kit.sendResume(me)
        val deadline = System.currentTimeMillis() + 20000
        while (kit.getConnectionState() != ConnectionStage.CONNECTED_AND_AUTHENTICATED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(ConnectionStage.CONNECTED_AND_AUTHENTICATED, kit.getConnectionState())
        return kit
    }

    /** The next result or error that reaches the controller's listeners. */
    private fun next(): Any {
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            outcomes.poll(5, TimeUnit.MILLISECONDS)?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no outcome")
    }

    @Test fun lacesToAPercentAndReadsItBack() {
        val kit = connected("L-lace", shoes.left.address)
        kit.sendAsync(me, LacingValue.Absolute(55))
        assertTrue(next() is LaceToPercentResult)
        assertEquals(55, shoes.left.position)
        kit.sendSync(me)
        assertEquals(55, (next() as LaceGetPercentResult).lacingPosition.absolute.percent)
    }

    @Test fun setsAndReadsTheLedColour() {
        val kit = connected("R-led", shoes.right.address)
        val colour = NordaNorDeviceColor(200, 40, 10, AdaptKitDeviceBrightnessLevel.values()[1])
        kit.bindListener(me, colour)
        assertEquals(colour, (next() as LEDSetResult).color)
        kit.sendFlush(me)
        val read = (next() as LEDGetResult).color
        assertEquals(listOf(200, 40, 10), listOf(read.red, read.green, read.blue))
    }

    @Test fun readsTheBattery() {
        val kit = connected("L-battery", shoes.left.address)
        shoes.left.battery = 64
        kit.sendIdentify(me)
        assertEquals(64, (next() as BatteryGetResult).battery.percent)
    }

    @Test fun aCommandWhileDisconnectedFailsWithDeviceNotConnected() {
        val kit = controller("R-off", shoes.right.address)
        kit.sendAsync(me, LacingValue.Absolute(30))
        val error = next() as LaceToPercentError
        assertTrue(error.error is DeviceNotConnectedError)
        assertEquals(0, shoes.right.position)
    }
}
