package com.jalsalix.adapt.service

import android.content.Intent
import android.os.Looper
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.adapt.util.fileName
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The old firmware upload of a file whose images are whole 508-byte segments (1016 bytes each): each image goes in
 * exactly its two segments, and both shoes take the new firmware. (Its own class: a second upload in
 * FirmwareUploadServiceTest's process does not connect again.)
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUploadWholeSegmentsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val shoes = ShoePair(app, "00:11:22:33:44:63", "00:11:22:33:44:64", byteArrayOf(1, 2, 3, 4, 8))

    @After fun tearDown() = shoes.shutdown()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(what, done())
    }

    @Test fun sendsImagesOfWholeSegments() {
        readyPhone(app)
        val key = ByteArray(16) { (it + 1).toByte() }
        shoes.left.authKey = key
        shoes.right.authKey = key
        fun device(address: String, side: String) = BigfootDevice("0102030408", "0102030408$side", address, key.getAuthKey(), 100)
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(BigfootPairedDevices("pair", "Pair", true,
            device(shoes.left.address, "L"), device(shoes.right.address, "R"), null, null, emptyList(),
            hasConnectedLocally = true, isSoftwareUpdateAvailable = true)))
        File(fileName).writeBytes(firmwareFile("2.5.0", List(3) { n -> ByteArray(1016) { (it * 7 + n).toByte() } }))

        val service = Robolectric.buildService(FirmwareUploadService::class.java, Intent(app, FirmwareUploadService::class.java))
            .create().bind()
        waitFor("both shoes connected") {
            listOf("0102030408L", "0102030408R").all { IConnectionManager.get().currentState(it) is ConnectedAndAuthenticatedCoreRFConnectionState }
        }
        service.startCommand(0, 1)
        waitFor("the file deleted after the update") { !File(fileName).exists() }

        assertEquals("2.5.0", shoes.left.firmwareVersion)
        assertEquals("2.5.0", shoes.right.firmwareVersion)
    }
}
