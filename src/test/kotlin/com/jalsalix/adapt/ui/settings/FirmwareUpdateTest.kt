package com.jalsalix.adapt.ui.settings

import android.app.NotificationManager
import android.widget.Button
import androidx.fragment.app.Fragment
import app.firmwareupdate.FirmwareUpdateAvailableFragment
import app.firmwareupdate.FirmwareUpdateCompleteFragment
import app.firmwareupdate.FirmwareUpdatingFragment
import app.navigation.FirmwareUpdateDestination
import com.google.protobuf.CodedOutputStream
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.service.FirmwareUpdateService
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64

/**
 * The firmware update from the app's start: the stand-in catalogue offers 2.4.0 to shoes on 2.3.0,
 * the app downloads it, sends it to both stand-in shoes, restarts them and shows the update complete;
 * and a link lost midway ends in the service's failure notification with the shoes left on 2.3.0.
 * Held (not compiled) until the cone builds: BigfootApplication (start), the adk requesters (sdk),
 * the controller and its FirmwareUpdateStartCoroutine (ctrl), the request types of app.syvabex.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    private val start = LightsStart()
    private val app = start.app
    private val shoes = start.shoes

    @Before fun publish() {
        val file = firmwareFile("2.4.0", ByteArray(3000) { (it * 7).toByte() })
        val md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(file))
        StandIns.publish("https://firmware.example/adapt/2.4.0.zip", file)
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"2.4.0","md5":"$md5","url":"https://firmware.example/adapt/2.4.0.zip","beta":false,"forceUpdate":false}""")
    }

    @After fun tearDown() = shoes.shutdown()

    /** Two bytes, the header's length (little-endian), the ImageList header (one MCU image), the image. */
    private fun firmwareFile(version: String, image: ByteArray): ByteArray {
        fun header(offset: Int): ByteArray {
            val info = ByteArrayOutputStream().also { CodedOutputStream.newInstance(it).apply {
                writeInt32(1, 0); writeString(2, version); writeInt32(3, offset); writeInt32(4, image.size); flush() } }
            return ByteArrayOutputStream().also { CodedOutputStream.newInstance(it).apply {
                writeByteArray(1, info.toByteArray()); flush() } }.toByteArray()
        }
        val header = header(4 + header(0).size)
        return byteArrayOf(0, 0, header.size.toByte(), (header.size shr 8).toByte()) + header + image
    }

    private fun FirmwareUpdateActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.activity_settings_shoe_prefs_frag_container)

    /** The update screen (from Home, as the shoe profile opens it) until it offers the update, then install: the started service runs. */
    private fun installFromTheUpdateScreen(): FirmwareUpdateActivity {
        val screen = start.open(FirmwareUpdateDestination(true, false))
        start.waitFor("the update offered") {
            screen.shown() is FirmwareUpdateAvailableFragment && screen.findViewById<Button>(R.id.btn_install).isEnabled
        }
        screen.findViewById<Button>(R.id.btn_install).performClick()
        Robolectric.buildService(FirmwareUpdateService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        return screen
    }

    @Test fun anUpdateGoesFromCheckToCompleteWithTheShoesOnTheNewVersion() {
        val screen = installFromTheUpdateScreen()
        start.waitFor("the update complete") { screen.shown() is FirmwareUpdateCompleteFragment }
        assertEquals("2.4.0", shoes.left.firmwareVersion)
        assertEquals("2.4.0", shoes.right.firmwareVersion)
    }

    @Test fun anUpdateThatLosesTheShoesMidwayEndsInTheFailureNotification() {
        val screen = installFromTheUpdateScreen()
        start.waitFor("the transfer running") { screen.shown() is FirmwareUpdatingFragment }
        shoes.left.dropLink(19)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        start.waitFor("the failure notification") {
            notifications.allNotifications.any { shadowOf(it).contentTitle == app.getString(R.string.adapt_firmware_update_failed_title) }
        }
        assertEquals(null, BigfootApplication.getInstance().firmwareUpdateService)
        assertEquals("2.3.0", shoes.left.firmwareVersion)
    }
}
