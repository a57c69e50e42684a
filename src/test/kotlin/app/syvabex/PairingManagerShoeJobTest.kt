package app.syvabex

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.nordanor.ConnectionStage
import androidx.appcompat.widget.AppHelpers
import com.jalsalix.adapt.ui.settings.readyPhone
import nordanor.controller.Side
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
import pairing.CompletedPairingState
import pairing.ConnectedLeftPairingState
import pairing.PairingState
import shoes.ShoePair
import shoes.StandInShoe
import com.jalsalix.adapt.ui.settings.idleUntil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pairing at SDK level: PairingManager finds the two stand-in shoes held to the phone, exchanges a key with each
 * and keeps them as the user's pair (the second shoe is still found once the first has its key); after a restart
 * (the SDK holding no shoe) the stored pair connects again with the keys it was given.
 */
@RunWith(RobolectricTestRunner::class)
class PairingManagerShoeJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shoes: ShoePair

    @Before fun setUp() {
        readyPhone(app)
        signInToSdk(app) { "upm-1" }
        shoes = ShoePair(app, "00:11:22:33:44:95", "00:11:22:33:44:96", byteArrayOf(9, 8, 7, 6, 5))
        shoes.left.rssi = -40
        shoes.right.rssi = -40
    }

    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    /** The [held] shoes advertise every tenth of a second while the SDK scans for them; whether [done] came to hold. */
    private fun advertisingUntil(held: List<StandInShoe> = listOf(shoes.left, shoes.right), done: () -> Boolean): Boolean {
        var passes = 0
        return runCatching {
            idleUntil("the pairing's state") {
                if (passes++ % 20 == 0) held.forEach { it.advertise() }
                done()
            }
        }.isSuccess
    }

    @Test fun twoShoesArePairedOneAfterTheOtherAndConnectAgainAfterARestart() {
        val states = CopyOnWriteArrayList<PairingState>()
        PairingManager(NordaNorPairingListener(false).apply { onPairedListener = { states += this } }).startPairing()
        // The left shoe is held to the phone until it is connected with its new key (its second Connected state),
        // then the right one, which the pairing searches for again.
        assertTrue(states.toString(), advertisingUntil(listOf(shoes.left)) { states.count { it == ConnectedLeftPairingState } == 2 })
        assertTrue(states.toString(), advertisingUntil(listOf(shoes.right)) { states.any { it is CompletedPairingState } })
        val paired = states.filterIsInstance<CompletedPairingState>().single().devices
        assertEquals(listOf(AppHelpers.toHex(shoes.left.authKey), AppHelpers.toHex(shoes.right.authKey)),
            listOf(paired.leftDevice.authenticationKey, paired.rightDevice.authenticationKey))

        NordaNor.clearCaches()
        // The phone knows the shoes it has paired.
        val manager = app.getSystemService(BluetoothManager::class.java)
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        val stored = NordaNor.pairedDevices().single()
        assertEquals(paired.pairId, stored.pairId)
        NordaNorDeviceRequester(stored).handleRequest(Side.BOTH, ConnectRequest())
        assertTrue(advertisingUntil {
            listOf(stored.leftDevice, stored.rightDevice).all {
                PairedDeviceRegistry.getOrCreateDevice(stored.pairId, it).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED
            }
        })
    }
}
