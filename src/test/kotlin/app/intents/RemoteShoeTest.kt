package app.intents

import adapt.kit.model.NordaNorBattery
import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.nordanor.ConnectionStage
import app.nordanor.receiver.ConnectionStateReceiver
import app.nordanor.receiver.DeviceNotificationReceiver
import app.syvabex.AdaptIdentifier
import app.syvabex.BatteryGetRequest
import app.syvabex.BatteryGetResult
import app.syvabex.ConnectRequest
import app.syvabex.LaceGetPercentRequest
import app.syvabex.LaceGetPercentResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceToPercentRequest
import app.syvabex.LaceToPercentResult
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import app.syvabex.ResultCallback
import app.syvabex.signInToSdk
import nordanor.NordaNorBroadcaster
import nordanor.controller.Side
import nordanor.controller2.NordaNorDeviceController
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
import com.jalsalix.adapt.ui.settings.idleUntil
import wellelor.BridgeCodec
import wellelor.ResponseCodec
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The client side of the bridge: another app of the same user holds the right shoe connected, so when this app
 * connects the pair the SDK asks its other apps first and reaches the shoe through that app (RemoteStubReceiver):
 * requests go to it as ordered broadcasts on the token it published, and its notifications about the shoe come back
 * to this app's listeners.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteShoeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val token = "control-token"
    private fun shoe(id: String) = NordaNorDevice(null, "AF28$id", id, "00:11:22:33:44:${id.dropLast(1).takeLast(2)}", "00", 80, false)
    private val pair = PairedDevices("pair-1", "My pair", true, shoe("0001L"), shoe("0001R"), null, null, emptyList(),
        1L, 1L, ProductFamily.BIGFOOT, 2L)

    /** The app that owns the right shoe, as it answers the bridge: it keeps the lace position it is sent. */
    private val owningApp = object : BroadcastReceiver() {
        @Volatile var lacePercent = 0
        @Volatile var holdsRight = true
        val requests = CopyOnWriteArrayList<Pair<String?, String?>>()

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras!!
            val out = getResultExtras(true)
            if (intent.action == ConnectionStateReceiver.getAction()) {
                out.putStringArray("EXTRA_CONNECTION_APPLICATION_IDS", arrayOf("com.jalsalix.other"))
                out.putBundle("com.jalsalix.other", Bundle().apply {
                    putString("EXTRA_REQUEST_CURRENT_CONNECTION", "{\"left\":{\"connection\":\"NOT_CONNECTED\",\"state\":\"idle\"}," +
                        "\"right\":{\"connection\":\"${if (holdsRight) "CONNECTED_AND_AUTHENTICATED" else "NOT_CONNECTED"}\",\"state\":\"idle\"}}")
                    putString("EXTRA_CONTROLLER_RECEIVER_ACTION_TOKEN", token)
                })
                return
            }
            requests += extras.getString("param_pair_id") to extras.getString("param_shoe")
            val id = extras.getString("EXTRA_ADAPT_KIT_DEVICE_ID")!!
            when (extras.getString("param_remote_package_key")?.toInt()) {
                BridgeCodec.PercentCodec.typeId -> {
                    lacePercent = BridgeCodec.PercentCodec.readRequest(extras)!!
                    BridgeCodec.PercentCodec.putResult(out, LaceToPercentResult(id, AdaptIdentifier.APP))
                }
                BridgeCodec.ProgressCodec.typeId -> BridgeCodec.ProgressCodec.putResult(out,
                    LaceGetPercentResult(id, AdaptIdentifier.APP, LacingPosition(LacingValue.Absolute(lacePercent), 80)))
                BridgeCodec.PercentStateCodec.typeId -> BridgeCodec.PercentStateCodec.putResult(out,
                    BatteryGetResult(id, AdaptIdentifier.APP, NordaNorBattery(80, NordaNorBattery.BatteryState2.ON_CHARGER)))
                else -> BridgeCodec.SuccessCodec.putError(out, "not handled")
            }
        }
    }

    private val results = CopyOnWriteArrayList<NordaNorResult>()

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            "com.jalsalix.android.nordanor.permission.ACCESS_ADAPT_KIT")
        val manager = app.getSystemService(BluetoothManager::class.java)
        shadowOf(manager.adapter).setEnabled(true)
        // The phone knows the shoes (the other app connected them).
        listOf(pair.leftDevice, pair.rightDevice).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, manager.adapter.getRemoteDevice(it.connectionAddress))
        }
        signInToSdk(app) { "upm-1" }
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(pair))
        app.registerReceiver(owningApp, IntentFilter(token).apply { addAction(ConnectionStateReceiver.getAction()) })
        PairedDeviceRegistry.getOrCreateDevice(pair.pairId, pair.rightDevice).addCallback(object : ResultCallback<NordaNorResult, RequestError> {
            override fun onSuccess(result: NordaNorResult) { results += result }
            override fun onError(error: RequestError) {}
        })
    }

    @After fun tearDown() = PairedDeviceRegistry.disconnectAll()

    /** The owning app tells of a lace change on the right shoe itself. */
    private fun laceChangedOnTheShoe(percent: Int) = NordaNorBroadcaster.sendDeviceNotification(app, "0001R") {
        it.putExtra("EXTRA_APPLICATION_ID", "com.jalsalix.other")
        ResponseCodec.PercentMessageCodec.writeResult(it,
            LacePercentNotificationResult("0001R", LacingPosition(LacingValue.Absolute(percent), 80)))
    }

    private inline fun <reified T : NordaNorResult> awaitResult(): T {
        idleUntil("a ${T::class.simpleName}") { results.any { it is T } }
        return results.filterIsInstance<T>().last().also { results.clear() }
    }

    @Test fun aShoeOwnedByAnotherAppIsConnectedLacedAndReadThroughThatApp() {
        val requester = NordaNorDeviceRequester(pair)
        requester.handleRequest(Side.RIGHT, ConnectRequest())
        val right = PairedDeviceRegistry.getOrCreateDevice(pair.pairId, pair.rightDevice)
        idleUntil("the right shoe connected remotely") { right.getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED_REMOTELY }

        requester.handleRequest(Side.RIGHT, LaceToPercentRequest(LacingValue.Absolute(40), null, {}))
        awaitResult<LaceToPercentResult>()
        assertEquals(40, owningApp.lacePercent)
        requester.handleRequest(Side.RIGHT, LaceGetPercentRequest())
        assertEquals(40, awaitResult<LaceGetPercentResult>().lacingPosition.absolute.percent)
        requester.handleRequest(Side.RIGHT, BatteryGetRequest())
        assertEquals(80, awaitResult<BatteryGetResult>().battery.percent)
        assertEquals(List(3) { "pair-1" to "r" }, owningApp.requests)

        laceChangedOnTheShoe(55)
        assertEquals(55, awaitResult<LacePercentNotificationResult>().lacingPosition.absolute.percent)
    }

    /** The receivers that take the owning app's notifications about a shoe. */
    private fun notificationReceivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is DeviceNotificationReceiver }

    @Test fun aShoeHandedBackToThisAppAndTakenAgainHearsTheOwningAppOnlyWhileItHoldsIt() {
        val requester = NordaNorDeviceRequester(pair)
        val right = PairedDeviceRegistry.getOrCreateDevice(pair.pairId, pair.rightDevice) as NordaNorDeviceController
        requester.handleRequest(Side.RIGHT, ConnectRequest())
        idleUntil("the link through the other app") { right.device is RemoteStubReceiver }
        // The shoe is resumed (as a pairing or a scan does) when the other app has let go of it: this app's radio
        // connects it, and the other app's notifications no longer count.
        owningApp.holdsRight = false
        right.sendResume(AdaptIdentifier.INTERNAL)
        idleUntil("the link of its own") { right.device !is RemoteStubReceiver }
        assertEquals(0, notificationReceivers())
        // The other app holds it again: its notifications reach the listeners again, once.
        owningApp.holdsRight = true
        right.sendResume(AdaptIdentifier.INTERNAL)
        // the handler thread sets the device before it registers the receiver
        idleUntil("the link through the other app") { right.device is RemoteStubReceiver && notificationReceivers() > 0 }
        assertEquals(1, notificationReceivers())
        laceChangedOnTheShoe(30)
        assertEquals(30, awaitResult<LacePercentNotificationResult>().lacingPosition.absolute.percent)
    }
}
