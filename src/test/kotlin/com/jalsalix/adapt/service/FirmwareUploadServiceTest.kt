package com.jalsalix.adapt.service

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.adapt.util.fileName
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair
import shoes.firmwareFile

/**
 * The old firmware upload, started by its intent as the old update screen starts it (bound first, started once the
 * file is on disk): it checks both shoes' slots, sends the file to each, flashes the pair, and then marks the pair
 * updated, posts the done notification and deletes the file.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUploadServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val shoes = ShoePair(app, "00:11:22:33:44:61", "00:11:22:33:44:62", byteArrayOf(1, 2, 3, 4, 9))

    @After fun tearDown() = shoes.shutdown()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(what, done())
    }

    @Test fun sendsTheFileToBothShoesFlashesThemAndMarksThePairUpdated() {
        readyPhone(app)
        // a paired pair: each shoe holds the key it took at pairing, which the pair keeps
        val key = ByteArray(16) { (it + 1).toByte() }
        shoes.left.authKey = key
        shoes.right.authKey = key
        fun device(address: String, side: String) = BigfootDevice("0102030409", "0102030409$side", address, key.getAuthKey(), 100)
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(BigfootPairedDevices("pair", "Pair", true,
            device(shoes.left.address, "L"), device(shoes.right.address, "R"), null, null, emptyList(),
            hasConnectedLocally = true, isSoftwareUpdateAvailable = true)))
        // the middle image is whole 508-byte segments (1016 bytes), sent in exactly those two
        File(fileName).writeBytes(firmwareFile("2.4.0", List(3) { n -> ByteArray(if (n == 1) 1016 else 1000) { (it * 5 + n).toByte() } }))

        val service = Robolectric.buildService(FirmwareUploadService::class.java, Intent(app, FirmwareUploadService::class.java))
            .create().bind()
        waitFor("both shoes connected") {
            listOf("0102030409L", "0102030409R").all { IConnectionManager.get().currentState(it) is ConnectedAndAuthenticatedCoreRFConnectionState }
        }
        service.startCommand(0, 1)
        waitFor("the file deleted after the update") { !File(fileName).exists() }

        assertEquals("2.4.0", shoes.left.firmwareVersion)
        assertEquals("2.4.0", shoes.right.firmwareVersion)
        val pair = BigfootPairedDevicesPreferenceHelper.getPairedShoes().single()
        assertFalse(pair.isSoftwareUpdateAvailable)
        assertTrue(pair.softwareUpdatedTimeStamp > 0)
        assertTrue(BigfootPreferenceHelper.isFirmwareRestartInProgress)
        val done = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(200)
        assertEquals(app.getString(R.string.adapt_software_update_notification_complete_title), shadowOf(done).contentTitle)
    }
}
