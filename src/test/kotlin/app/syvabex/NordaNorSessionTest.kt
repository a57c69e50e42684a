/*
 * Connects one shoe through PairedDeviceRegistry, then calls NordaNor.resetSession and checks
 * three things. The session id changes, the controller leaves CONNECTED_AND_AUTHENTICATED, and the
 * registry returns a different controller for the same pair id and shoe. readyPhone and appContext
 * must be set before the controller is created, and the main looper is idled after the reset so
 * its posted work has run.
 */
package app.syvabex

import android.os.Looper
import app.adapt.kit.NordaNorDevice
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import com.jalsalix.adapt.ui.settings.readyPhone
import nordanor.controller2.PairedDeviceRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair
import com.jalsalix.adapt.ui.settings.idleUntil

/**
 * Signing out resets the SDK's session: it gets a new session id, the shoes it holds connected are let go,
 * and the next request for a shoe gets a fresh controller.
 */
@RunWith(RobolectricTestRunner::class)
class NordaNorSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val shoes = ShoePair(app, "00:11:22:33:44:75", "00:11:22:33:44:76", byteArrayOf(1, 2, 3, 4, 5))

    @After fun tearDown() = shoes.shutdown()

    @Test fun resettingTheSessionLetsGoOfTheConnectedShoes() {
        readyPhone(app)
        NordaNor.appContext = app
        // Hex form of FILLER_BYTES, two lowercase digits per byte; for example, byte 10 becomes
        // "0a".
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        val shoe = NordaNorDevice(null, "scan", "session-L", shoes.left.address, key, 100, true)
        val kit = PairedDeviceRegistry.getOrCreateDevice("pair", shoe)
        kit.sendResume(AdaptIdentifier.APP)
        // idleUntil keeps running queued work until the connection set off by sendResume reaches
        // the authenticated stage.
        idleUntil("the shoe connected") { kit.getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
        assertEquals(ConnectionStage.CONNECTED_AND_AUTHENTICATED, kit.getConnectionState())

        // A known value is set first so that the reset can be seen to replace it.
        NordaNor.sessionId = "signed-in"
        NordaNor.resetSession()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotEquals("signed-in", NordaNor.sessionId)

        assertNotEquals(ConnectionStage.CONNECTED_AND_AUTHENTICATED, kit.getConnectionState())
        // assertNotSame compares references, so an equal but new controller passes.
        assertNotSame(kit, PairedDeviceRegistry.getOrCreateDevice("pair", shoe))
        // Lets go of the controller created by the getOrCreateDevice call above.
        PairedDeviceRegistry.disconnectAll()
    }
}
