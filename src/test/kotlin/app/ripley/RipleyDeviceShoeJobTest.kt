package app.ripley

import adapt.device.BatteryStatus
import adapt.device.ChargingState
import adapt.device.PairingResult
import adapt.device.ShoeLedLight
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.bigfoot.BigfootAnimationFrame
import app.bigfoot.BigfootAnimationFrameData
import app.bigfoot.BigfootAnimationLed
import app.bigfoot.BigfootColor
import app.connection.state.ConnectedAndAuthenticatedCoreRFConnectionState
import app.connection.state.ConnectedAndAuthenticationFailureCoreRFConnectionState
import app.connection.state.ConnectionManager
import app.connection.state.ConnectionStateListener
import app.connection.state.DisconnectedCoreRFConnectionState
import app.connection.state.NotInitiatedCoreRFConnectionState
import app.result.AdaptTransition
import app.syvabex.NordaNor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalsalix.adapt.ui.settings.readyPhone
import com.google.protobuf.InvalidProtocolBufferException
import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness
import device.telemetry.FirmwareChunk
import firmware4.DeviceNotReadyForCommands
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import response.CompletableResponse
import response.ResponseListener
import response.ValueCompletion
import response.ValueResponse
import shoes.ShoePair
import shoes.firmwareFile
import com.jalsalix.adapt.ui.settings.idleUntil

/**
 * The device jobs through the app's own RipleyDevice, GattTransport and ConnectionManager against
 * the stand-in shoes: connect and authenticate, lace, battery, LED colour, a file in segments; and the
 * error paths they rest on: a wrong key, a shoe that ends the link, a command before authentication.
 */
@RunWith(RobolectricTestRunner::class)
class RipleyDeviceShoeJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shoes: ShoePair
    private val states = CopyOnWriteArrayList<Pair<String, AdaptTransition>>()

    @Before fun setUp() {
        readyPhone(app)
        NordaNor.appContext = app
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
    }

    @After fun tearDown() = shoes.shutdown()

    private fun <T> await(done: CompletableFuture<T>): T {
        idleUntil("the outcome") { done.isDone }
        return done.get(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** Connects [deviceId] to the shoe at [address] with [key] and waits for the state the flow ends in. */
    private fun connect(deviceId: String, address: String, key: ByteArray, ends: Class<*>): RipleyDevice {
        val device = RipleyDevice(deviceId)
        val ended = CompletableFuture<AdaptTransition>()
        ConnectionManager.setStateListener(deviceId, object : ConnectionStateListener {
            override fun onConnectionStateChanged(deviceId: String, address: String, state: AdaptTransition) {
                states.add(deviceId to state)
                if (ends.isInstance(state)) ended.complete(state)
            }
        })
        CompletableFuture.runAsync { ConnectionManager.connect(app, deviceId, address, device, key) }
        await(ended)
        return device
    }

    private fun authenticated(deviceId: String, address: String) =
        connect(deviceId, address, DhKeyExchange.FILLER_BYTES, ConnectedAndAuthenticatedCoreRFConnectionState::class.java)

    private fun <R> call(block: (ResponseListener<R>) -> Unit): R {
        val done = CompletableFuture<R>()
        Thread {
            block(object : ResponseListener<R> {
                override fun onSuccess(response: R) { done.complete(response) }
                override fun onFailure(throwable: Throwable) { done.completeExceptionally(throwable) }
            })
        }.start()
        return await(done)
    }

    private fun <R, V> callWith(value: V, block: (ValueResponse<R, V>) -> Unit): R {
        val done = CompletableFuture<R>()
        Thread {
            block(object : ValueResponse<R, V> {
                override val value = value
                override fun onSuccess(response: R) { done.complete(response) }
                override fun onFailure(throwable: Throwable) { done.completeExceptionally(throwable) }
            })
        }.start()
        return await(done)
    }

    /** Uploads [file] as firmware (subscribeData): null once it is sent and its slots checked, else the error it ends in. */
    private fun upload(device: RipleyDevice, file: ByteArray): Throwable? {
        val done = CompletableFuture<Throwable?>()
        Thread {
            device.subscribeData(object : ValueCompletion<Boolean, ByteArray, Unit> {
                override val value = file
                override fun onStart() {}
                override fun onProgress(percentage: Float, total: Float) {}
                override fun onComplete(complete: Unit) { done.complete(null) }
                override fun onSuccess(response: Boolean) {}
                override fun onFailure(throwable: Throwable) { done.complete(throwable) }
            })
        }.start()
        return await(done)
    }

    /** Runs [then] on the shoe's first message of [type] to the phone (receivers run in the order they were registered). */
    private fun onFirstMessage(type: Int, then: () -> Unit) {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            var seen = false
            override fun onReceive(context: Context, intent: Intent) {
                if (!seen && Packet.parse(intent.getByteArrayExtra("com.jalsalix.corerf.EXTRA_DATA"))?.type == type.toByte()) {
                    seen = true
                    then()
                }
            }
        }, IntentFilter("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE"))
    }

    @Test fun connectsAndAuthenticatesBothShoes() {
        authenticated("pair-left", shoes.left.address)
        authenticated("pair-right", shoes.right.address)
        // each shoe agreed a key with the phone by the key exchange, and the app holds that key
        val left = states.last { it.first == "pair-left" }.second as ConnectedAndAuthenticatedCoreRFConnectionState
        assertTrue(shoes.left.authKey != null && shoes.right.authKey != null)
        assertEquals("pair-left", left.getTitle())
        assertTrue(states.any { it.first == "pair-right" && it.second is ConnectedAndAuthenticatedCoreRFConnectionState })
    }

    @Test fun lacesToAPositionAndReadsItBack() {
        val device = authenticated("lace", shoes.left.address)
        assertTrue(callWith<Boolean, Int>(55) { device.onPairingResult(it) })
        assertEquals(55, shoes.left.position)
        assertEquals(55, call<Int> { device.readRemoteRssi(it) })
    }

    @Test fun readsTheBattery() {
        val device = authenticated("battery", shoes.right.address)
        shoes.right.battery = 64
        assertEquals(BatteryStatus(64, ChargingState.OFF_CHARGER), call<BatteryStatus> { device.readBatteryInfo(it) })
    }

    @Test fun setsAndReadsTheLedColour() {
        val device = authenticated("led", shoes.left.address)
        assertTrue(callWith<Boolean, BigfootColor>(BigfootColor(200, 40, 10, BigfootBrightness.values()[1])) {
            device.setSecurityLevel(it)
        })
        val light = call<ShoeLedLight> { device.readSession(it) }
        assertEquals(listOf(200, 40, 10), listOf(light.r, light.g, light.b))
    }

    @Test fun sendsAFileInSegments() {
        val device = authenticated("file", shoes.right.address)
        val frames = List(60) { i -> BigfootAnimationFrame(20, List(8) { BigfootAnimationLed(i.toByte(), 2, 3) }) }
        val animation = BigfootAnimationFrameData(1, 7, true, false, 1, 0, 1200, frames)
        val done = CompletableFuture<Boolean>()
        Thread {
            device.subscribeWithCallback(object : ValueCompletion<Boolean, BigfootAnimationFrameData, Unit> {
                override val value = animation
                override fun onStart() {}
                override fun onProgress(percentage: Float, total: Float) {}
                override fun onComplete(complete: Unit) { done.complete(true) }
                override fun onSuccess(response: Boolean) { done.complete(response) }
                override fun onFailure(throwable: Throwable) { done.completeExceptionally(throwable) }
            })
        }.start()
        assertTrue(await(done))
        // the shoe pulled the image in segments and holds the whole of it
        assertEquals(1, shoes.right.files.size)
        assertTrue(shoes.right.files[0].size > 60 * 8 * 3)
    }

    /** A firmware file whose header does not parse fails its upload, and leaves the shoe free for the next one. */
    @Test fun aFirmwareFileWhoseHeaderDoesNotParseFailsAndTheNextOneIsSent() {
        val device = authenticated("bad-header", shoes.left.address)
        // the marker, then a 2-byte header whose one field runs past its end
        assertTrue(upload(device, byteArrayOf(0xBE.toByte(), 0xEF.toByte(), 2, 0, 0x0A, 0x7F)) is InvalidProtocolBufferException)
        assertEquals(null, upload(device, firmwareFile("2.4.0", List(3) { ByteArray(600) { n -> n.toByte() } })))
        assertEquals(1, shoes.left.files.size)
    }

    /** The shoe misses a segment and asks for it again: the phone sends it again and the upload completes. */
    @Test fun aSegmentTheShoeMissesIsSentAgain() {
        val device = authenticated("resent", shoes.right.address)
        val images = List(3) { i -> ByteArray(2100) { n -> (n * 3 + i).toByte() } } // 5 segments each
        shoes.right.missSegment = 1
        assertEquals(null, upload(device, firmwareFile("2.4.0", images)))
        assertEquals(-1, shoes.right.missSegment)
        assertArrayEquals(images.reduce(ByteArray::plus), shoes.right.files.single())
    }

    /** While the phone takes a file in from the shoe, no firmware is offered: a firmware pull is refused. */
    @Test fun aFirmwarePullWithNoFirmwareOfferedIsRefused() {
        val device = authenticated("pull", shoes.left.address)
        device.subscribeChunked(1, 0, 1000, object : CompletableResponse<Boolean, ByteArray?> {
            override fun onStart() {}
            override fun onProgress(percentage: Float, total: Float) {}
            override fun onComplete(complete: ByteArray?) {}
            override fun onSuccess(response: Boolean) {}
            override fun onFailure(throwable: Throwable) {}
        })
        val handled = CompletableFuture<Unit>()
        // a receiver registered after the transfer's sees the pull once the transfer has handled it
        onFirstMessage(11) { handled.complete(Unit) }
        shoes.left.event(11, FirmwareChunk.newBuilder().setFirmwareFileID(1).setSize(508).build().toByteArray())
        await(handled)
    }

    /** A segment the shoe sends while the phone uploads, with no file being taken in, is dropped. */
    @Test fun aSegmentFromTheShoeDuringAnUploadIsDropped() {
        val device = authenticated("stray", shoes.left.address)
        // BytesPayload: its data (field 1) is segment 0, marked last, with one byte
        onFirstMessage(11) { shoes.left.event(15, byteArrayOf(0x0A, 3, 0, 0x80.toByte(), 1)) }
        assertEquals(null, upload(device, firmwareFile("2.4.0", List(3) { ByteArray(600) { n -> n.toByte() } })))
        assertEquals(1, shoes.left.files.size)
    }

    @Test fun aWrongKeyEndsInAuthenticationFailure() {
        shoes.left.authKey = ByteArray(16) { 7 }
        val mismatch = CopyOnWriteArrayList<String>() // the shoe refused the challenge: KeysMismatch
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mismatch.add(intent.getStringExtra("com.jalsalix.corerf.DEVICE_ID")!!)
            }
        }, IntentFilter("com.jalsalix.corerf.ACTION_RIPLEY_FAILED_AUTHENTICATION"))
        connect("wrong-key", shoes.left.address, ByteArray(16) { 9 },
            ConnectedAndAuthenticationFailureCoreRFConnectionState::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("wrong-key"), mismatch)
        assertArrayEquals(ByteArray(16) { 7 }, shoes.left.authKey)
        assertTrue(states.none { it.second is ConnectedAndAuthenticatedCoreRFConnectionState })
    }

    @Test fun aShoeThatEndsTheLinkIsShutDown() {
        authenticated("dropped", shoes.left.address)
        val shutDown = CompletableFuture<Unit>()
        ConnectionManager.setStateListener("dropped", object : ConnectionStateListener {
            override fun onConnectionStateChanged(deviceId: String, address: String, state: AdaptTransition) {
                states.add(deviceId to state)
                if (state is NotInitiatedCoreRFConnectionState) shutDown.complete(Unit)
            }
        })
        shoes.left.dropLink(19)
        // the shutdown pool's NotInitiated may reach the listener before the radio thread hands on Disconnected
        idleUntil("a disconnect and a shutdown") { shutDown.isDone && states.any { it.second is DisconnectedCoreRFConnectionState } }
        assertTrue(ConnectionManager.getConnectionState("dropped") is NotInitiatedCoreRFConnectionState)
    }

    /** A request whose frames never go out, as when the link's sender is stopped, times out and leaves no receiver behind. */
    @Test fun aRequestWithoutAReplyTimesOutAndReleasesItsReceivers() {
        val device = authenticated("no-reply", shoes.right.address)
        device.core.executor.shutdownNow()
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers")
            .apply { isAccessible = true }.get(LocalBroadcastManager.getInstance(app)) as Map<*, *>
        val before = receivers.size
        val failure = runCatching { call<BatteryStatus> { device.readBatteryInfo(it) } }.exceptionOrNull()
        assertTrue((failure as ExecutionException).cause is TimeoutException)
        assertEquals(before, receivers.size)
    }

    @Test fun aCommandBeforeTheShoeIsAuthenticatedIsRefused() {
        val failure = CompletableFuture<Throwable>()
        RipleyDevice("not-connected").readBatteryInfo(object : ResponseListener<BatteryStatus> {
            override fun onSuccess(response: BatteryStatus) { failure.complete(null) }
            override fun onFailure(throwable: Throwable) { failure.complete(throwable) }
        })
        assertTrue(failure.get() is DeviceNotReadyForCommands)
    }

    /** A link to a device that lacks the shoe's service: authentication answers that the service was not found. */
    @Test fun authenticationOverALinkWithoutTheShoesServiceEndsInServiceNotFound() {
        val device = RipleyDevice("no-service")
        device.gatt = ShadowBluetoothGatt.newInstance(
            app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(shoes.left.address))
        device.connected.set(true)
        assertEquals(PairingResult.RIPLEY_SERVICE_NOT_FOUND, call<PairingResult> { device.startAuthentication(false, it) })
    }
}
