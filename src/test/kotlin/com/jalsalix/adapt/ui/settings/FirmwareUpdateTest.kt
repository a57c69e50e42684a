package com.jalsalix.adapt.ui.settings

import android.app.NotificationManager
import android.content.ComponentName
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.firmwareupdate.FirmwareUpdateAvailableFragment
import app.firmwareupdate.FirmwareUpdateCompleteFragment
import app.firmwareupdate.FirmwareUpdatingFragment
import app.connection.state.ConnectedAndAuthenticatedCoreRFConnectionState
import app.connection.state.ConnectionManager
import app.navigation.FirmwareUpdateDestination
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.service.FirmwareUpdateService
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.StandIns
import shoes.firmwareFile
import java.security.MessageDigest
import java.util.Base64

/**
 * The firmware update from the app's start: the stand-in catalogue offers 2.4.0 to shoes on 2.3.0,
 * the app downloads it, sends it to both stand-in shoes and flashes them; they restart, are connected again, and
 * their return completes the update;
 * and a link lost midway (one shoe's, or both at once) fails the update: the screen's failure dialog and the service's
 * failure notification, the shoes left on 2.3.0 and connected again.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    private val start = LightsStart()
    private val app = start.app
    private val shoes = start.shoes

    @Before fun publish() {
        // the app's notifications are on, as on a device (the shadow starts with them off)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        val file = firmwareFile("2.4.0", List(3) { n -> ByteArray(1000) { (it * 7 + n).toByte() } })
        val md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(file))
        StandIns.publish("https://firmware.example/adapt/2.4.0.zip", file)
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"2.4.0","md5":"$md5","url":"https://firmware.example/adapt/2.4.0.zip","beta":false,"forceUpdate":false}""")
    }

    @After fun tearDown() = shoes.shutdown()

    private fun FirmwareUpdateActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.activity_settings_shoe_prefs_frag_container)

    /** The update screen (from Home, as the shoe profile opens it) until it offers the update, then install: the started service runs. */
    private fun installFromTheUpdateScreen(): FirmwareUpdateActivity {
        val screen = start.open(FirmwareUpdateDestination(true, false))
        start.waitFor("the update offered") {
            screen.shown() is FirmwareUpdateAvailableFragment && screen.findViewById<Button>(R.id.btn_install).isEnabled
        }
        // the service that install starts and binds: the binding hands the screen this service
        val service = Robolectric.buildService(FirmwareUpdateService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FirmwareUpdateService::class.java), service.get().onBind(null))
        screen.findViewById<Button>(R.id.btn_install).performClick()
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == FirmwareUpdateService::class.java.name }
        service.withIntent(started).startCommand(0, 1)
        return screen
    }

    @Test fun anUpdateGoesFromCheckToCompleteWithTheShoesOnTheNewVersion() {
        val screen = installFromTheUpdateScreen()
        // the shoes flash and restart; once both are connected again the update is complete (the clock stands still,
        // so the restart screen's two minutes never run out): the service stops with the complete notification
        start.waitFor("the update complete") { screen.shown() is FirmwareUpdateCompleteFragment }
        assertEquals(null, BigfootApplication.getInstance().firmwareUpdateService)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(app.getString(R.string.firmware_update_complete_title), shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals("2.4.0", shoes.left.firmwareVersion)
        assertEquals("2.4.0", shoes.right.firmwareVersion)
    }

    /**
     * A failed update as the app shows it: the screen's failure dialog (restart or try again) and the service's
     * failure notification, the service stopped; the pair, let go by the failure, is connected again.
     */
    private fun failureShownAndPairBack() {
        val failed = app.getString(R.string.adapt_firmware_update_failed_title)
        start.waitFor("the failure dialog") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_connection_error_title)?.text?.toString() == failed
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(failed, shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals(null, BigfootApplication.getInstance().firmwareUpdateService)
        start.waitFor("the pair connected again") {
            listOf("lights-L", "lights-R").all { ConnectionManager.getConnectionState(it) is ConnectedAndAuthenticatedCoreRFConnectionState }
        }
    }

    @Test fun anUpdateThatLosesOneShoeMidwayFails() {
        val screen = installFromTheUpdateScreen()
        start.waitFor("the transfer running") { screen.shown() is FirmwareUpdatingFragment }
        shoes.left.dropLink(19)
        failureShownAndPairBack()
        assertEquals("2.3.0", shoes.left.firmwareVersion)
    }

    @Test fun anUpdateThatLosesBothShoesAtOnceFails() {
        val screen = installFromTheUpdateScreen()
        start.waitFor("both shoes taking the file in") { shoes.left.receiving() && shoes.right.receiving() }
        // both links end together: each shoe's teardown runs on its own shutdown thread, and the update's failure
        // stops the service from there; waited for with the main looper still (its reconnects take the shoes' locks
        // too), so shutdowns that wait for each other fail the test rather than hang it
        assertNotNull(BigfootApplication.getInstance().firmwareUpdateService)
        shoes.left.dropLink(19)
        shoes.right.dropLink(19)
        val deadline = System.currentTimeMillis() + 60000
        while (BigfootApplication.getInstance().firmwareUpdateService != null) {
            check(System.currentTimeMillis() < deadline) { "the shoes' teardowns wait for each other" }
            Thread.sleep(5)
        }
        failureShownAndPairBack()
        assertEquals(listOf("2.3.0", "2.3.0"), listOf(shoes.left.firmwareVersion, shoes.right.firmwareVersion))
    }
}
