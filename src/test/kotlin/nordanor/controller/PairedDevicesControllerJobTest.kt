package nordanor.controller

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Looper
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import app.syvabex.ConnectRequest
import app.syvabex.LaceToPercentRequest
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorInvalidParameter
import nordanor.controller2.PairedDeviceRegistry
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
import java.util.UUID

/**
 * The SDK's requests through NordaNorDeviceRequester and the paired-device controller it creates,
 * against the stand-in shoes: connect both shoes of a pair, lace both, and the refusals the
 * controller checks for (a shoe that is not connected, a percent out of range).
 */
@RunWith(RobolectricTestRunner::class)
class PairedDevicesControllerJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(BluetoothManager::class.java)
    private lateinit var shoes: ShoePair
    private lateinit var pair: PairedDevices

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(manager.adapter).setEnabled(true)
        NordaNor.appContext = app
        shoes = ShoePair(app, "00:11:22:33:44:75", "00:11:22:33:44:76", byteArrayOf(1, 2, 3, 4, 5))
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 100, false)
        pair = PairedDevices(
            UUID.randomUUID().toString(), "pair", true, device("L-job", shoes.left.address),
            device("R-job", shoes.right.address), null, null, emptyList(), 0L, 0L, ProductFamily.BIGFOOT
        )
    }

    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private fun kit(device: NordaNorDevice) = PairedDeviceRegistry.getOrCreateDevice(pair.pairId, device)

    /** Connects the given side, the phone already knowing its shoes. */
    private fun connect(requester: NordaNorDeviceRequester, side: Side) {
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        requester.handleRequest(side, ConnectRequest())
    }

    @Test fun connectsBothShoesAndLacesThem() {
        val requester = NordaNorDeviceRequester(pair)
        connect(requester, Side.BOTH)
        waitFor {
            kit(pair.leftDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED &&
                kit(pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED
        }
        val controller = requester.getDeviceManager() as NordaNorPairedDevicesControllerImpl
        assertTrue(controller.pairedDevices.leftDevice.hasConnectedLocally && controller.pairedDevices.rightDevice.hasConnectedLocally)

        requester.handleRequest(Side.BOTH, LaceToPercentRequest(LacingValue.Absolute(40), null, {}))
        waitFor { shoes.left.position == 40 && shoes.right.position == 40 }
    }

    @Test fun refusesALaceWhenAShoeIsMissingOrThePercentIsOutOfRange() {
        val requester = NordaNorDeviceRequester(pair)
        connect(requester, Side.RIGHT)
        waitFor { kit(pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }

        val notConnected = mutableListOf<NordaNorDeviceNotConnectedError>()
        val invalid = mutableListOf<NordaNorInvalidParameter>()
        requester.handleRequest(Side.BOTH, LaceToPercentRequest(LacingValue.Absolute(30), { notConnected.add(it) }, { invalid.add(it) }))
        requester.handleRequest(Side.RIGHT, LaceToPercentRequest(LacingValue.Absolute(150), { notConnected.add(it) }, { invalid.add(it) }))

        assertEquals(1, notConnected.size)
        assertTrue(notConnected.single().message.contains("L-job"))
        assertEquals(1, invalid.size)
        assertEquals(0, shoes.left.position)
        assertEquals(0, shoes.right.position)
    }
}
