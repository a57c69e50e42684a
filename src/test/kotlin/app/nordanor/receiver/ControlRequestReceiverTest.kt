/*
 * Drives the right shoe's connection, which this app holds, through the bridge receivers as
 * another app would. setUp signs in as "upm-1", pairs two shoes from a ShoePair, connects only the
 * right one and waits until it is authenticated. It then re-registers ConnectionStateReceiver and
 * ControlRequestReceiver with this test's Application. send and request build ordered broadcasts
 * from otherApp, a wrapper that reports another package name, and return the result extras the
 * receivers fill in. The BridgeCodec classes write the requests and read back results and errors.
 * A sender that lacks the permission, or that names another user, gets empty extras and the shoe's
 * position stays at 0.
 */
package app.nordanor.receiver

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.bigfoot.BigfootColor
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import app.syvabex.ConnectRequest
import app.syvabex.ConnectionState
import app.syvabex.NordaNor
import app.syvabex.signInToSdk
import app.syvabex.NordaNorDeviceRequester
import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness
import nordanor.NordaNorBroadcaster
import nordanor.NordaNorStatusParser
import nordanor.controller.Side
import nordanor.controller2.PairedDeviceRegistry
import org.json.JSONObject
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
import shoes.ShoePair
import com.jalsalix.adapt.ui.settings.idleUntil
import wellelor.BridgeCodec
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The bridge between apps, server side: this app owns the connection to the right stand-in shoe, and another app
 * signed in as the same user asks which app holds it and drives it with ordered broadcasts (the SDK's own
 * sendOrderedRequest) to the control receiver's token; a sender without the bridge's permission, or signed in as
 * another user, gets no answer.
 */
@RunWith(RobolectricTestRunner::class)
class ControlRequestReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(BluetoothManager::class.java)

    /** The other app: the same process under another package name. */
    private val otherApp: Context = object : ContextWrapper(app) {
        override fun getPackageName() = "com.jalsalix.other"
    }
    private lateinit var shoes: ShoePair
    private lateinit var pair: PairedDevices

    @Before fun setUp() {
        // The bridge's access permission is granted to this package only, which is why a
        // separately installed package later sends without it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            "com.jalsalix.android.nordanor.permission.ACCESS_ADAPT_KIT")
        shadowOf(manager.adapter).setEnabled(true)
        signInToSdk(app) { "upm-1" }
        shoes = ShoePair(app, "00:11:22:33:44:85", "00:11:22:33:44:86", byteArrayOf(1, 2, 3, 4, 5))
        // Each byte of DhKeyExchange.FILLER_BYTES becomes two lowercase hex digits (a byte of 10
        // gives "0a"), and the joined string is stored as each device's key.
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 100, false)
        pair = PairedDevices("pair-bridge", "My pair", true, device("bridge-L", shoes.left.address),
            device("bridge-R", shoes.right.address), null, null, emptyList(), 1L, 1L, ProductFamily.BIGFOOT)
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(pair))
        // The shoes are known to the adapter but disconnected, so the connect request below has to
        // set up the link itself.
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        // Only the right shoe is connected; every test starts with it CONNECTED_AND_AUTHENTICATED
        // and the left one untouched.
        NordaNorDeviceRequester(pair).handleRequest(Side.RIGHT, ConnectRequest())
        idleUntil("the right shoe connected") { PairedDeviceRegistry.getOrCreateDevice(pair.pairId, pair.rightDevice).getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
        // Each test has its own Application, while the receiver object stays registered with the first one.
        listOf(ConnectionStateReceiver, ControlRequestReceiver).forEach {
            // runCatching absorbs the error Android raises when a receiver was never registered
            // with this Application.
            runCatching { app.unregisterReceiver(it) }
            // The private "registered" flag is cleared by reflection; otherwise register would
            // treat the object as already registered and skip this Application.
            NordaNorReceiver::class.java.getDeclaredField("registered").apply { isAccessible = true }.setBoolean(it, false)
            it.register(app)
        }
    }

    @After fun tearDown() {
        // Disconnecting and shutting the shoes down keeps connections from leaking into the next
        // test's setup.
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    /** The other app's ordered broadcast about the right shoe, and the result extras that come back to it. */
    private fun send(action: String, write: (android.content.Intent) -> Unit = {}): Bundle {
        // Completed by the result callback with the final result extras of the ordered broadcast.
        val answer = CompletableFuture<Bundle>()
        NordaNorBroadcaster.sendOrderedRequest(otherApp, "bridge-R", action, write) { answer.complete(it) }
        idleUntil("the answer") { answer.isDone }
        // The wait happens in idleUntil, so the one-second timeout only guards the final get.
        return answer.get(1, TimeUnit.SECONDS)
    }

    /**
     * The codec writes the request for this pair's right side first, and write runs after it, so a
     * test can override extras such as the user id.
     */
    private fun <I> request(codec: BridgeCodec<I, *, *>, value: I, write: (android.content.Intent) -> Unit = {}) =
        send(ControlRequestReceiver.instanceToken) { codec.putRequest(it, pair, Side.RIGHT, value); write(it) }

    @Test fun anotherAppReadsWhichAppHoldsTheShoeAndItsControlToken() {
        val answer = send(ConnectionStateReceiver.getAction())
        // Only this app holds the right shoe, so the list of holding application ids contains just
        // its package name.
        assertEquals(listOf(app.packageName), answer.getStringArray("EXTRA_CONNECTION_APPLICATION_IDS")!!.toList())
        val held = answer.getBundle(app.packageName)!!
        assertEquals(ControlRequestReceiver.instanceToken, held.getString("EXTRA_CONTROLLER_RECEIVER_ACTION_TOKEN"))
        // The connection extra is JSON keyed by side; only the right entry is parsed and checked.
        val right = JSONObject(held.getString("EXTRA_REQUEST_CURRENT_CONNECTION")!!).getJSONObject("right")
        assertEquals(ConnectionState.CONNECTED_AND_AUTHENTICATED,
            NordaNorStatusParser.parseConnectionStatus(right).connection)
    }

    @Test fun anotherAppLacesTheShoeAndReadsTheLaceAndBattery() {
        // The battery is set before the read so the value 41 can only have come from the shoe.
        shoes.right.battery = 41
        // The percent request answers true and moves the right shoe to 35, which the progress read
        // then returns.
        assertEquals(true, BridgeCodec.PercentCodec.readResult(request(BridgeCodec.PercentCodec, 35)))
        assertEquals(35, shoes.right.position)
        assertEquals(35, BridgeCodec.ProgressCodec.readResult(request(BridgeCodec.ProgressCodec, Unit)))
        assertEquals(41, BridgeCodec.PercentStateCodec.readResult(request(BridgeCodec.PercentStateCodec, Unit))!!.percent)
    }

    @Test fun anotherAppSetsReadsAndBlinksTheLights() {
        val orange = BigfootColor(255, 40, 0, BigfootBrightness.HIGHEST)
        // The colour and brightness request answers true; the colour read that follows returns the
        // red, green and blue values that were sent.
        assertEquals(true, BridgeCodec.BrightColorCodec.readResult(request(BridgeCodec.BrightColorCodec, orange)))
        val read = BridgeCodec.ColorCodec.readResult(request(BridgeCodec.ColorCodec, Unit))!!
        assertEquals(listOf(255, 40, 0), listOf(read.r, read.g, read.b))
        // The last request carries no value and is expected to answer true.
        assertEquals(true, BridgeCodec.SuccessCodec.readResult(request(BridgeCodec.SuccessCodec, Unit)))
    }

    /** An app of the same user that does not hold the bridge's permission sends without it, and is not heard. */
    @Test fun aSenderWithoutThePermissionGetsNoAnswerAndTheShoeStaysPut() {
        // A package installed without a permission grant gives a context whose broadcasts lack the
        // bridge's permission.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.jalsalix.stranger"
            applicationInfo = ApplicationInfo().apply { packageName = "com.jalsalix.stranger" }
        })
        val stranger = app.createPackageContext("com.jalsalix.stranger", 0)
        // The intent carries the same NordaNor extras and the same lace request of 70 that an
        // allowed app would send.
        val intent = NordaNorBroadcaster.putNordaNorExtras(stranger, Intent(ControlRequestReceiver.instanceToken), "bridge-R")
        BridgeCodec.PercentCodec.putRequest(intent, pair, Side.RIGHT, 70)
        val answer = CompletableFuture<Bundle>()
        // No receiver permission, initial code 0 and null data and extras: unless a receiver
        // writes to the result, it comes back empty.
        stranger.sendOrderedBroadcast(intent, null, NordaNorBroadcaster.ResultExtrasReceiver { answer.complete(it) },
            NordaNorBroadcaster.ReceiverHandlerThread.handler, 0, null, null)
        idleUntil("the answer") { answer.isDone }
        // Empty extras hold neither a result nor an error, so both reads return null.
        assertNull(BridgeCodec.PercentCodec.readResult(answer.get()))
        assertNull(BridgeCodec.PercentCodec.readError(answer.get()))
        // The shoe is still at 0, so the request of 70 was never applied.
        assertEquals(0, shoes.right.position)
    }

    @Test fun aSenderSignedInAsAnotherUserGetsNoAnswerAndTheShoeStaysPut() {
        // The sender names "upm-2" while this app is signed in as "upm-1".
        val answer = request(BridgeCodec.PercentCodec, 70) { it.putExtra("EXTRA_UPM_ID", "upm-2") }
        assertNull(BridgeCodec.PercentCodec.readResult(answer))
        assertNull(BridgeCodec.PercentCodec.readError(answer))
        assertEquals(0, shoes.right.position)
    }
}
