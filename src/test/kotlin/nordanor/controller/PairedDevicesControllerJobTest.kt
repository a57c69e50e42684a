/*
 * Runs NordaNorDeviceRequester against a ShoePair on Robolectric's Bluetooth shadows. Each test
 * saves a pair for a signed-in user and connects one or both shoes by handling a ConnectRequest.
 * It then sends lace, battery, fit, mode, delete or firmware requests and waits with idleUntil
 * until the shoes or the SDK's stored pairs show the effect. kit() asks PairedDeviceRegistry for
 * the controller of this pair and device, which lets the test read connection stages. tearDown
 * disconnects every registry device before the shoes are shut down.
 */
package nordanor.controller

import adapt.kit.model.CompletedFitCalibrateState
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.syvabex.signInToSdk
import com.jalsalix.adapt.ui.settings.readyPhone
import device.AdaptKitDeviceBrightnessLevel
import app.logging.Logger3
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import app.syvabex.BatteryGetRequest
import app.syvabex.ConnectRequest
import app.syvabex.ModeAddRequest
import app.syvabex.ModeDeleteRequest
import app.syvabex.ModeSelectRequest
import app.syvabex.ResultDispatcher2
import app.syvabex.ConnectionState
import app.syvabex.DeleteShoesRequest
import app.syvabex.FitCalibrateStartRequest
import app.syvabex.FitCalibrateStateNotifier
import app.syvabex.LaceToPercentRequest
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceAlreadyConnected
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorInvalidParameter
import app.syvabex.ResultDispatcher
import nordanor.controller2.PairedDeviceRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import scan.ScanRepository
import services.inert
import shoes.ShoePair
import shoes.StandInShoe
import firmware2.FirmwareCheckStatus
import kotlinx.coroutines.runBlocking
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import com.jalsalix.adapt.ui.settings.idleUntil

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
        readyPhone(app)
        NordaNor.appContext = app
        Logger3.externalReporter = inert()
        shoes = ShoePair(app, "00:11:22:33:44:75", "00:11:22:33:44:76", byteArrayOf(1, 2, 3, 4, 5))
        // The key is FILLER_BYTES written as two lowercase hex digits per byte.
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        // The 80 is the maximum tightness that relative lacing is measured against, as the lace
        // test below relies on.
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 80, false)
        // A random pairId gives each test its own entries in PairedDeviceRegistry.
        pair = PairedDevices(
            UUID.randomUUID().toString(), "pair", true, device("job-L", shoes.left.address),
            device("job-R", shoes.right.address), null, null, emptyList(), 0L, 0L, ProductFamily.BIGFOOT
        )
    }

    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    private fun waitFor(done: () -> Boolean) = idleUntil("the shoes' answer", done)

    private fun connectBoth(requester: NordaNorDeviceRequester) {
        connect(requester, Side.BOTH)
        waitFor { kit(pair.leftDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED &&
            kit(pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
    }

    /** A requester of the pair as the signed-in user keeps it. */
    private fun savedPairRequester(): NordaNorDeviceRequester {
        // Saving for upm-1 puts the pair in sessionList, where later assertions look for new
        // addresses, modes and deletion.
        signInToSdk(app) { "upm-1" }
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(pair))
        return NordaNorDeviceRequester(pair)
    }

    private fun kit(device: NordaNorDevice) = PairedDeviceRegistry.getOrCreateDevice(pair.pairId, device)

    /** Connects the given side, the phone already knowing its shoes. */
    private fun connect(requester: NordaNorDeviceRequester, side: Side) {
        listOf(shoes.left, shoes.right).forEach {
            // The shadow BluetoothManager is told of both shoes as disconnected GATT devices
            // whatever side is asked for, so the requester can reach them without scanning.
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        requester.handleRequest(side, ConnectRequest())
    }

    @Test fun connectsBothShoesAndLacesThem() {
        val requester = savedPairRequester()
        connectBoth(requester)
        val controller = requester.getDeviceManager() as NordaNorPairedDevicesControllerImpl
        assertTrue(controller.pairedDevices.leftDevice.hasConnectedLocally && controller.pairedDevices.rightDevice.hasConnectedLocally)
        val status = requester.getStatus()!!
        assertEquals(listOf(ConnectionState.CONNECTED_AND_AUTHENTICATED, ConnectionState.CONNECTED_AND_AUTHENTICATED),
            listOf(status.left.connection, status.right.connection))

        requester.handleRequest(Side.BOTH, LaceToPercentRequest(LacingValue.Absolute(40), null, {}))
        waitFor { shoes.left.position == 40 && shoes.right.position == 40 }
        // A relative value is a percent of each shoe's maximum tightness (80 here).
        requester.handleRequest(Side.BOTH, LaceToPercentRequest(LacingValue.Relative(75), null, {}))
        // 75 % of the maximum 80 is 60, so both shoes must reach 60.
        waitFor { shoes.left.position == 60 && shoes.right.position == 60 }
    }

    @Test fun refusesALaceWhenAShoeIsMissingOrThePercentIsOutOfRangeAndASecondConnect() {
        val requester = savedPairRequester()
        connect(requester, Side.RIGHT)
        // Only the right shoe is connected, so the left one stays missing for the laces below.
        waitFor { kit(pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }

        val notConnected = mutableListOf<NordaNorDeviceNotConnectedError>()
        val invalid = mutableListOf<NordaNorInvalidParameter>()
        // Side.BOTH with the left shoe missing yields a single not-connected error, naming job-L,
        // the left device's id.
        requester.handleRequest(Side.BOTH, LaceToPercentRequest(LacingValue.Absolute(30), { notConnected.add(it) }, { invalid.add(it) }))
        // 150 counts as out of range, so it is refused as an invalid parameter even though the
        // right shoe is connected.
        requester.handleRequest(Side.RIGHT, LaceToPercentRequest(LacingValue.Absolute(150), { notConnected.add(it) }, { invalid.add(it) }))

        assertEquals(1, notConnected.size)
        assertTrue(notConnected.single().message.contains("job-L"))
        assertEquals(1, invalid.size)
        val alreadyConnected = mutableListOf<NordaNorDeviceAlreadyConnected>()
        requester.handleRequest(Side.RIGHT, ConnectRequest { alreadyConnected.add(it) })
        assertEquals(1, alreadyConnected.size)
        // Both positions stay 0: neither refused lace moved a shoe, not even the connected right
        // one for the BOTH request.
        assertEquals(0, shoes.left.position)
        assertEquals(0, shoes.right.position)
    }

    @Test fun batteryOfBothShoesReachesTheRequestersDispatcherBySide() {
        val requester = savedPairRequester()
        connectBoth(requester)
        // Different values per shoe let each reported percent be matched to its side.
        shoes.left.battery = 64
        shoes.right.battery = 31
        // CopyOnWriteArrayList because progress may arrive off the test thread; the set comparison
        // below leaves the order of the two sides free.
        val seen = CopyOnWriteArrayList<Pair<Side, Int>>()
        requester.setPrimaryState(ResultDispatcher(false).apply {
            onAcceptedResult = { handlers -> handlers.onProgress = { side -> seen.add(side to battery.percent) } }
        })

        requester.handleRequest(Side.BOTH, BatteryGetRequest())
        waitFor { seen.size == 2 }
        assertEquals(setOf(Side.LEFT to 64, Side.RIGHT to 31), seen.toSet())
    }

    @Test fun aShoeThePhoneDoesNotKnowIsFoundByScanningAndConnectedAtItsNewAddress() {
        // The default pair is shut down, so only the two shoes at new addresses answer.
        shoes.shutdown()
        val left = StandInShoe(app, "00:11:22:33:44:85", byteArrayOf(1, 2, 3, 4, 5), false).install()
        val right = StandInShoe(app, "00:11:22:33:44:86", byteArrayOf(6, 7, 8, 9, 10), true).install()
        try {
            // Each device gets its new shoe's bytes in hex as scanning key (1 to 5 and 6 to 10)
            // and an address that no shoe has, so connecting must fall back to scanning.
            fun moved(device: NordaNorDevice, key: String) = device.copy(scanningKey = key, connectionAddress = "00:11:22:33:44:00")
            pair = pair.copy(leftDevice = moved(pair.leftDevice, "0102030405"), rightDevice = moved(pair.rightDevice, "060708090a"))
            val requester = savedPairRequester()
            requester.handleRequest(Side.BOTH, ConnectRequest())
            val controller = requester.getDeviceManager() as NordaNorPairedDevicesControllerImpl
            // Each side joins the scan in its own task on the IO pool: the first starts it, the other may join only later.
            waitFor { shadowOf(manager.adapter.bluetoothLeScanner).activeScans.isNotEmpty() &&
                ScanRepository.resultListeners.keys.containsAll(listOf(controller.leftClient, controller.rightClient)) }
            // Advertising starts only after the scan runs and both clients listen, as an advert
            // sent earlier could be missed; right goes first and is awaited, so the two sides
            // connect one after the other.
            right.advertise()
            waitFor { controller.pairedDevices.rightDevice.hasConnectedLocally }
            left.advertise()
            waitFor { kit(controller.pairedDevices.leftDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED &&
                kit(controller.pairedDevices.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
            assertEquals(left.address, controller.pairedDevices.leftDevice.connectionAddress)
            assertEquals(right.address, controller.pairedDevices.rightDevice.connectionAddress)
            // The new addresses are kept with the signed-in user's pairs.
            assertEquals(listOf(left.address, right.address),
                NordaNor.sessionList.single().let { listOf(it.leftDevice.connectionAddress, it.rightDevice.connectionAddress) })
        } finally {
            left.shutdown()
            right.shutdown()
        }
    }

    @Test fun calibratesTheFitAndKeepsEachShoesMaximum() {
        val requester = savedPairRequester()
        connectBoth(requester)
        val completed = CopyOnWriteArrayList<Side>()
        requester.setTertiaryState(FitCalibrateStateNotifier().apply {
            listener = { if (it is CompletedFitCalibrateState) completed.add(it.shoe) }
        })

        requester.handleRequest(Side.BOTH, FitCalibrateStartRequest({}, {}))
        waitFor { completed.size == 2 }
        val devices = (requester.getDeviceManager() as NordaNorPairedDevicesControllerImpl).pairedDevices
        // After calibration both maxima are 100, replacing the 80 the pair was saved with.
        assertEquals(listOf(100, 100), listOf(devices.leftDevice.maxTightness, devices.rightDevice.maxTightness))
    }

    @Test fun deletingThePairLetsGoOfBothShoesAndForgetsIt() {
        val requester = savedPairRequester()
        connectBoth(requester)

        requester.handleRequest(Side.BOTH, DeleteShoesRequest({}))
        // Waits until neither controller is connected and authenticated any more, then checks that
        // the pair is gone from the signed-in user's list and from DeviceApi.pairedShoes.
        waitFor { kit(pair.leftDevice).getConnectionState() != ConnectionStage.CONNECTED_AND_AUTHENTICATED &&
            kit(pair.rightDevice).getConnectionState() != ConnectionStage.CONNECTED_AND_AUTHENTICATED }
        assertTrue(NordaNor.sessionList.isEmpty())
        assertTrue(DeviceApi.pairedShoes[pair.pairId] == null)
    }

    @Test fun modesAreAddedSelectedAndDeletedAndTheSelectedOneReachesTheShoes() {
        val requester = savedPairRequester()
        connectBoth(requester)
        val updates = CopyOnWriteArrayList<List<String>>()
        requester.setSecondaryState(ResultDispatcher2().apply { resultListener = { updates.add(it.updatedModesInPairedDevice.snapshots.map { m -> m.name }) } })
        val refused = CopyOnWriteArrayList<String>()
        fun side(percent: Int) = DeviceAttributes(
            LacingPosition(LacingValue.Absolute(percent), 80), NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE)
        )
        // The left side laces to 35 and the right to 45, so the wait below proves each shoe got
        // its own side.
        val game = NordaNorDeviceMode("m1", "Game", false, side(35), side(45), 0)

        requester.handleRequest(Side.BOTH, ModeAddRequest(game, { refused.add(it.message) }, { refused.add(it.message) }))
        // Adding the same id again is refused with "already exists".
        requester.handleRequest(Side.BOTH, ModeAddRequest(game, { refused.add(it.message) }, { refused.add(it.message) }))
        requester.handleRequest(Side.BOTH, ModeSelectRequest(game) { refused.add(it.message) })
        waitFor { shoes.left.position == 35 && shoes.right.position == 45 }
        requester.handleRequest(Side.BOTH, ModeDeleteRequest(game) { refused.add(it.message) })
        // Selecting after the delete is refused with "does not exist".
        requester.handleRequest(Side.BOTH, ModeSelectRequest(game) { refused.add(it.message) })

        // Three mode-list updates are expected: two naming Game, then an empty list after the
        // delete.
        waitFor { updates.size == 3 && refused.size == 2 }
        assertEquals(listOf(listOf("Game"), listOf("Game"), emptyList()), updates.toList())
        assertEquals(listOf("The mode with m1 already exists", "The mode with m1 does not exist"), refused.toList())
        assertTrue(NordaNor.sessionList.single().snapshots.isEmpty())
    }

    /** A mode selected while a shoe is not connected reaches no shoe, so it is not kept as the pair's last used mode. */
    @Test fun aModeSelectedWhileAShoeIsMissingIsNotKeptAsTheLastUsed() {
        val requester = savedPairRequester()
        connect(requester, Side.RIGHT)
        waitFor { kit(pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
        val side = DeviceAttributes(LacingPosition(LacingValue.Absolute(35), 80), NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
        val game = NordaNorDeviceMode("m1", "Game", false, side, side, 0)

        requester.handleRequest(Side.BOTH, ModeAddRequest(game, {}, {}))
        requester.handleRequest(Side.BOTH, ModeSelectRequest(game) {})
        assertNull(NordaNor.sessionList.single().lastSnapshotUsedName)
    }

    /** The firmware versions as the SDK asks for them: the catalogue's answer for each shoe. */
    @Test fun eachShoesFirmwareIsCheckedWithTheCatalogue() = runBlocking {
        // Starts the local server and publishes a catalogue answer naming version 1.5.0, which
        // both shoes are expected to report as an available update.
        StandIns.start()
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"1.5.0","md5":"x","url":"https://firmware.example/adapt/1.5.0.zip","beta":false,"forceUpdate":false}""")
        signInToSdk(app) { "upm-1" }
        NordaNor.sessionId = "session-1"

        // runBlocking lets the test wait on the suspending awaitStatus; no shoe is connected in
        // this test.
        val statuses = NordaNorDeviceRequester(pair).getDeviceManager().awaitStatus()!!
        assertEquals(listOf("1.5.0", "1.5.0"), listOf(statuses.leftStatus, statuses.rightStatus)
            .map { (it as FirmwareCheckStatus.UpdateAvailable).updatedVersion.versionString })
    }
}
