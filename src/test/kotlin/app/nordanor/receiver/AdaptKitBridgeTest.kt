package app.nordanor.receiver

import android.app.Application
import android.content.Intent
import app.adapt.kit.NordaNorDeviceColor
import app.syvabex.AdaptIdentifier
import app.syvabex.ClientAuthProvider
import app.syvabex.LEDGetResult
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
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The bridge between apps of the same maker, client side: another app that owns the shoe sends
 * its results as device notifications; this app takes them only from an app signed in as the
 * same user.
 */
@RunWith(RobolectricTestRunner::class)
class AdaptKitBridgeTest {
    private lateinit var app: Application

    @Before fun setUpSdk() {
        app = RuntimeEnvironment.getApplication()
        NordaNor.appContext = app
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider: () -> String = { "upm-1" }
            override val tokenProvider: () -> String = { "token-1" }
        })
    }

    private fun sendColourFromOtherApp(upmId: String): Pair<NordaNorResult?, RequestError?>? {
        val delivered = CountDownLatch(1)
        var received: Pair<NordaNorResult?, RequestError?>? = null
        DeviceNotificationReceiver("L0001") { result, error ->
            received = result to error
            delivered.countDown()
        }.register(app)
        val colour = NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.THREE)
        NordaNorBroadcaster.sendDeviceNotification(app, "L0001") { intent: Intent ->
            intent.putExtra("EXTRA_APPLICATION_ID", "com.jalsalix.other")
            intent.putExtra("EXTRA_UPM_ID", upmId)
            ResponseCodec.ColorBrightnessCodec.writeResult(intent, LEDGetResult("L0001", AdaptIdentifier.APP, colour))
        }
        shadowOf(app.mainLooper).idle()
        delivered.await(2, TimeUnit.SECONDS)
        return received
    }

    @Test fun aResultFromAnotherAppOfTheSameUserReachesTheListener() {
        val (result, error) = sendColourFromOtherApp("upm-1")!!
        assertNull(error)
        val colour = (result as LEDGetResult).color
        assertEquals(NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.THREE), colour)
        assertEquals("L0001", result.deviceId)
        assertTrue(result.adaptIdentifier.isApp())
    }

    @Test fun aResultFromAnotherUserIsRefused() {
        assertNull(sendColourFromOtherApp("upm-2"))
    }
}
