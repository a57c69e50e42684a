/*
 * Sends device notifications as another app of the same maker would and checks what this app's
 * DeviceNotificationReceiver passes to its listener. sendFromOtherApp registers a receiver for
 * shoe "0001L", broadcasts a notification carrying the sender's user id and a codec-written
 * result, then waits on the bridge's handler thread. It returns null when the listener never ran,
 * and that is how a refused sender shows up. setUp gives NordaNor this Application and an auth
 * provider keyed "upm-1", so a sender naming "upm-1" counts as the same user and one naming
 * "upm-2" does not.
 */
package app.nordanor.receiver

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.syvabex.AdaptIdentifier
import app.syvabex.ClientAuthProvider
import app.syvabex.LEDGetResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import device.AdaptKitDeviceBrightnessLevel
import nordanor.NordaNorBroadcaster
import nordanor.auth.NordaNorAuthProvider
import wellelor.ResponseCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The bridge between apps of the same maker, client side: another app that owns the shoe sends
 * its results as device notifications; this app takes them only from an app signed in as the
 * same user.
 */
@RunWith(RobolectricTestRunner::class)
class AdaptKitBridgeTest {
    /**
     * Set in setUpSdk, so each test uses its own Application.
     */
    private lateinit var app: Application

    @Before fun setUpSdk() {
        app = RuntimeEnvironment.getApplication()
        // The SDK singleton needs the context before any receiver is registered or any broadcast
        // is sent.
        NordaNor.appContext = app
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider: () -> String = { "upm-1" }
            override val tokenProvider: () -> String = { "token-1" }
        })
    }

    /** Another app, signed in as [upmId], sends this shoe's result the way its bridge writes it. */
    private fun sendFromOtherApp(upmId: String, write: (Intent) -> Unit): Pair<NordaNorResult?, RequestError?>? {
        // Counted down either by the listener or by the task posted to the handler after sending,
        // whichever runs first; a single count is enough.
        val delivered = CountDownLatch(1)
        // Stays null when the notification is refused, because then the listener is never called.
        var received: Pair<NordaNorResult?, RequestError?>? = null
        // The device id must match the one the notification is sent for, or the receiver does not
        // hear it.
        DeviceNotificationReceiver("0001L") { result, error ->
            received = result to error
            delivered.countDown()
        }.register(app)
        NordaNorBroadcaster.sendDeviceNotification(app, "0001L") { intent: Intent ->
            intent.putExtra("EXTRA_APPLICATION_ID", "com.jalsalix.other")
            intent.putExtra("EXTRA_UPM_ID", upmId)
            write(intent)
        }
        // the receiver runs on the bridge's handler thread, not the main looper: a task posted there now runs after it
        NordaNorBroadcaster.ReceiverHandlerThread.handler.post { delivered.countDown() }
        // The 60 seconds are only an upper bound; the latch is released as soon as the handler has
        // worked through the broadcast.
        delivered.await(60, TimeUnit.SECONDS)
        return received
    }

    private fun sendColourFromOtherApp(upmId: String) = sendFromOtherApp(upmId) { intent ->
        val colour = NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.THREE)
        ResponseCodec.ColorBrightnessCodec.writeResult(intent, LEDGetResult("0001L", AdaptIdentifier.APP, colour))
    }

    @Test fun aResultFromAnotherAppOfTheSameUserReachesTheListener() {
        // The non-null assertion fails the test if the same user's result was not delivered.
        val (result, error) = sendColourFromOtherApp("upm-1")!!
        assertNull(error)
        val colour = (result as LEDGetResult).color
        assertEquals(NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.THREE), colour)
        assertEquals("0001L", result.deviceId)
        assertTrue(result.adaptIdentifier.isApp())
    }

    @Test fun aLacePercentFromAnotherAppIsReadAgainstThisUsersPairedShoe() {
        // The account is added under the auth module's type so this user has a signed-in account
        // on the device before the paired shoe is read.
        NordaNor.authModule = "com.jalsalix.authcomponent.v1"
        AccountManager.get(app).addAccountExplicitly(Account("user@example.com", NordaNor.authModule), null, null)
        val colour = NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE)
        val attributes = DeviceAttributes(LacingPosition(LacingValue.Absolute(0), 80), colour)
        fun shoe(id: String) = NordaNorDevice(null, "AF28$id", id, "00:11:22:33:44:$id", "00", 80, true)
        // The pair is saved with one mode whose lacing attributes are set on both shoes, so the
        // receiver has a stored shoe to read the incoming lace value against.
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(PairedDevices(
            "pair-1", "My pair", true, shoe("0001L"), shoe("0001R"), null, null,
            listOf(NordaNorDeviceMode("mode-1", "Run", false, attributes, attributes, 1)),
            1L, 1L, ProductFamily.BIGFOOT, 2L
        )))

        val (result, _) = sendFromOtherApp("upm-1") { intent ->
            val position = LacingPosition(LacingValue.Absolute(40), 80)
            ResponseCodec.PercentMessageCodec.writeResult(intent, LacePercentNotificationResult("0001L", position))
        }!!
        val position = (result as LacePercentNotificationResult).lacingPosition
        assertEquals(40, position.absolute.percent)
        // The sender wrote only the absolute 40; the relative reading of 50 is what this app gives
        // it for the stored shoe.
        assertEquals(50, position.relative.percent)
    }

    @Test fun aResultFromAnotherUserIsRefused() {
        // A null return means the listener saw neither a result nor an error from the other user.
        assertNull(sendColourFromOtherApp("upm-2"))
    }
}
