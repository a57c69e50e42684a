package app.intents

import adapt.device.BatteryStatus
import adapt.device.ChargingState
import adapt.kit.model.NordaNorBattery
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.syvabex.AdaptIdentifier
import app.syvabex.BatteryGetResult
import app.syvabex.ClientAuthProvider
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceToPercentResult
import app.syvabex.NordaNor
import device.AdaptKitDeviceBrightnessLevel
import nordanor.auth.NordaNorAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import response.ResponseListener
import response.ValueResponse
import wellelor.BridgeCodec
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The client side of the bridge: when another app owns the connection to the right shoe, this app drives it
 * through RemoteStubReceiver, whose requests reach the owning app as ordered broadcasts on the token that app
 * published, and whose replies come back as the shoe's values.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteShoeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val token = "control-token"

    /** The app that owns the shoe, as it answers the bridge: it keeps the lace position it is sent. */
    private val owningApp = object : BroadcastReceiver() {
        var lacePercent = 0
        val requests = mutableListOf<Pair<String?, String?>>()

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras!!
            requests += extras.getString("param_pair_id") to extras.getString("param_shoe")
            val out = getResultExtras(true)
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

    @Before fun setUp() {
        NordaNor.appContext = app
        NordaNor.authModule = "com.jalsalix.authcomponent.v1"
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider: () -> String = { "upm-1" }
            override val tokenProvider: () -> String = { "token" }
        })
        AccountManager.get(app).addAccountExplicitly(Account("user@example.com", NordaNor.authModule), null, null)
        val lights = DeviceAttributes(LacingPosition(LacingValue.Absolute(0), 80), NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
        fun shoe(id: String) = NordaNorDevice(null, "AF28$id", id, "00:11:22:33:44:55", "00", 80, false)
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(PairedDevices("pair-1", "My pair", true, shoe("L0001"),
            shoe("R0001"), null, null, listOf(NordaNorDeviceMode("m", "Run", false, lights, lights, 1)), 1L, 1L,
            ProductFamily.BIGFOOT, 2L)))
        app.registerReceiver(owningApp, IntentFilter(token))
    }

    private fun <T> await(reply: CompletableFuture<T>): T {
        val deadline = System.currentTimeMillis() + 5000
        while (!reply.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply.get(1, TimeUnit.SECONDS)
    }

    private fun <T> listener(reply: CompletableFuture<T>) = object : ResponseListener<T> {
        override fun onSuccess(response: T) { reply.complete(response) }
        override fun onFailure(throwable: Throwable) { reply.completeExceptionally(throwable) }
    }

    @Test fun aShoeOwnedByAnotherAppIsLacedAndReadThroughThatApp() {
        val shoe = RemoteStubReceiver(app, "pair-1", "R0001", "com.jalsalix.other", token)

        val laced = CompletableFuture<Boolean>()
        shoe.onPairingResult(object : ValueResponse<Boolean, Int>, ResponseListener<Boolean> by listener(laced) {
            override val value = 40
        })
        assertEquals(true, await(laced))

        val percent = CompletableFuture<Int>()
        shoe.readRemoteRssi(listener(percent))
        assertEquals(40, await(percent))

        val battery = CompletableFuture<BatteryStatus>()
        shoe.readBatteryInfo(listener(battery))
        assertEquals(BatteryStatus(80, ChargingState.ON_CHARGER), await(battery))

        assertEquals(listOf("pair-1" to "r", "pair-1" to "r", "pair-1" to "r"), owningApp.requests)
    }
}
