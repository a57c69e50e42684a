/*
 * Drives single-shoe controllers from PairedDeviceRegistry against a ShoePair. Each test connects
 * a controller with sendResume, sends one command and then pulls outcomes from the outcomes queue,
 * which the registered ResultCallback fills with each result and error. next() and
 * awaitFirmwareState poll with a deadline while idling the main looper, so work the controller
 * posts there can run. firmwareFile builds the update files that the transfer tests push, and the
 * assertions read back what the shoe side recorded: position, battery, LED colour and received
 * files.
 */
package nordanor.controller2

import android.os.Looper
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.nordanor.ConnectionStage
import app.ripley.DhKeyExchange
import app.syvabex.AdaptIdentifier
import adapt.kit.model.AtZeroFitCalibrateState
import adapt.kit.model.CompletedFitCalibrateState
import adapt.kit.model.FitState
import adapt.kit.model.MaximumFoundFitCalibrateState
import adapt.kit.model.TurningOffFpsFitCalibrateState
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionState
import app.syvabex.ConnectionUpdateResult
import app.syvabex.FirmwareCancelPushResult
import app.syvabex.LaceEngineStatsGetResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.DeviceNotConnectedError
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import app.syvabex.ResultCallback
import com.jalsalix.adapt.ui.settings.readyPhone
import device.AdaptKitDeviceBrightnessLevel
import com.google.protobuf.CodedOutputStream
import firmware2.FirmwareDownload
import firmware2.FirmwareUpdateStatus
import firmware3.Listener
import firmware3.Version
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import firmware3.NordaNorCalibrator
import nordanor.controller.Side
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair
import com.jalsalix.adapt.ui.settings.idleUntil

/**
 * The device jobs through the shoe's controller (PairedDeviceRegistry's NordaNorDeviceController, the
 * KitController the SDK calls) against the stand-in shoes: each command is queued, run on the shoe and
 * its outcome handed to the controller's listeners as the SDK's result or error.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerShoeJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shoes: ShoePair
    /**
     * A thread-safe queue, as results and errors may be added from threads other than the test's.
     */
    private val outcomes = LinkedBlockingQueue<Any>()
    private val listener = object : ResultCallback<NordaNorResult, RequestError> {
        override fun onSuccess(result: NordaNorResult) { outcomes.add(result) }
        override fun onError(error: RequestError) { outcomes.add(error) }
    }
    private val me = AdaptIdentifier.APP

    @Before fun setUp() {
        readyPhone(app)
        NordaNor.appContext = app
        shoes = ShoePair(app, "00:11:22:33:44:65", "00:11:22:33:44:66", byteArrayOf(1, 2, 3, 4, 5))
    }

    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        shoes.shutdown()
    }

    private fun controller(deviceId: String, address: String): KitController {
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        // Every controller here belongs to the pair id "pair" and gets the test's listener, so all
        // outcomes land in one queue.
        return PairedDeviceRegistry.getOrCreateDevice("pair", NordaNorDevice(null, "scan", deviceId, address, key, 100, true))
            .also { it.addCallback(listener) }
    }

    private fun connected(deviceId: String, address: String): KitController {
        val kit = controller(deviceId, address)
        // sendResume starts the connection, and the wait runs until the controller reports
        // CONNECTED_AND_AUTHENTICATED.
        kit.sendResume(me)
        idleUntil("$deviceId connected") { kit.getConnectionState() == ConnectionStage.CONNECTED_AND_AUTHENTICATED }
        assertEquals(ConnectionStage.CONNECTED_AND_AUTHENTICATED, kit.getConnectionState())
        // the app hears of it as a ConnectionUpdateResult
        assertEquals(deviceId, next<ConnectionUpdateResult> { it.connection == ConnectionState.CONNECTED_AND_AUTHENTICATED }.deviceId)
        return kit
    }

    /** The next result or error of type T that reaches the controller's listeners (others are passed over). */
    private inline fun <reified T> next(accept: (T) -> Boolean = { true }): T {
        // Polled outcomes that are not a matching T are dropped, not put back, so an outcome
        // skipped by one call cannot be found by a later one; the main looper is idled between
        // polls so callbacks posted there run, and after 60 s with no match the call fails naming
        // T.
        val deadline = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < deadline) {
            outcomes.poll(5, TimeUnit.MILLISECONDS)?.let { if (it is T && accept(it)) return it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no ${T::class.simpleName}")
    }

    @Test fun lacesToAPercentAndReadsItBack() {
        val kit = connected("lace-L", shoes.left.address)
        kit.sendAsync(me, LacingValue.Absolute(55))
        // sendAsync is answered by a LaceToPercentResult and sendSync by a LaceGetPercentResult.
        next<LaceToPercentResult>()
        assertEquals(55, shoes.left.position)
        kit.sendSync(me)
        assertEquals(55, next<LaceGetPercentResult>().lacingPosition.absolute.percent)
    }

    @Test fun readsTheLaceEngineStats() {
        val kit = connected("stats-L", shoes.left.address)
        kit.sendAsync(me, LacingValue.Absolute(20))
        next<LaceToPercentResult>()
        kit.sendConfig(me)
        // One lace since connecting gives a lacing count of 1.
        assertEquals(1, next<LaceEngineStatsGetResult>().laceEngineStats.stateStats.lacingCt)
    }

    @Test fun setsAndReadsTheLedColour() {
        val kit = connected("led-R", shoes.right.address)
        val colour = NordaNorDeviceColor(200, 40, 10, AdaptKitDeviceBrightnessLevel.values()[1])
        // bindListener sets the colour, answered by LEDSetResult, and sendFlush reads it, answered
        // by LEDGetResult; on this shoe only red, green and blue are compared.
        kit.bindListener(me, colour)
        assertEquals(colour, next<LEDSetResult>().color)
        kit.sendFlush(me)
        val read = next<LEDGetResult>().color
        assertEquals(listOf(200, 40, 10), listOf(read.red, read.green, read.blue))
        // before 2.1.7 the colour travels with its brightness, and a level set reads back the same
        shoes.left.firmwareVersion = "2.1.0"
        val older = connected("led-L", shoes.left.address)
        val four = colour.copy(intensity = AdaptKitDeviceBrightnessLevel.FOUR)
        older.bindListener(me, four)
        // Filtered by id, since the right shoe's controller feeds the same queue.
        next<LEDSetResult> { it.id == "led-L" }
        older.sendFlush(me)
        // Here the whole colour, brightness FOUR included, must read back equal.
        assertEquals(four, next<LEDGetResult> { it.id == "led-L" }.color)
    }

    @Test fun readsTheBattery() {
        val kit = connected("battery-L", shoes.left.address)
        shoes.left.battery = 64
        // sendIdentify is answered by a BatteryGetResult carrying the value set on the shoe after
        // connecting.
        kit.sendIdentify(me)
        assertEquals(64, next<BatteryGetResult>().battery.percent)
    }

    @Test fun aCommandWhileDisconnectedFailsWithDeviceNotConnected() {
        // No sendResume, so this controller never connects.
        val kit = controller("off-R", shoes.right.address)
        kit.sendAsync(me, LacingValue.Absolute(30))
        val error = next<LaceToPercentError>()
        assertTrue(error.error is DeviceNotConnectedError)
        // The lace is refused before it reaches the shoe, which stays at 0.
        assertEquals(0, shoes.right.position)
    }

    @Test fun theConnectionAndFirmwareVersionAreKnownOnceAuthenticated() {
        // The right shoe of this ShoePair is expected to report firmware 2.3.0 once authenticated.
        assertEquals("2.3.0", connected("link-R", shoes.right.address).getFirmwareInfo()?.versionString)
    }

    @Test fun theShoesEventsReachTheApp() {
        val kit = connected("events-L", shoes.left.address)
        kit.sendAsync(me, LacingValue.Absolute(40))
        val moved = next<LacePercentNotificationResult>()
        assertEquals(listOf("events-L", 40), listOf(moved.deviceId, moved.lacingPosition.absolute.percent))
        shoes.left.event(81, byteArrayOf(0x08, 0x02, 0x20, 70)) // its charge: state 2, 70 %
        assertEquals(70, next<BatteryNotificationResult>().battery.percent)
    }

    @Test fun aMalformedEventIsDropped() {
        connected("events-R", shoes.right.address)
        shoes.right.event(5, byteArrayOf(0x10)) // a servo event cut off inside its position
        shoes.right.event(81, byteArrayOf(0x08, 0x01, 0x20, 50))
        // Among lace and battery notifications, the first to arrive must be the battery one: the
        // cut-off servo event yields no lace notification and does not block the event after it.
        assertTrue(next<NordaNorResult> { it is LacePercentNotificationResult || it is BatteryNotificationResult } is BatteryNotificationResult)
    }

    /** The fit calibration as the SDK starts it: both foot presence sensors off, then the calibrator runs. */
    @Test fun calibratesTheFit() {
        val left = connected("fit-L", shoes.left.address)
        val right = connected("fit-R", shoes.right.address)
        // Starting the left shoe at 30 makes the calibrator bring it back to zero, which
        // AtZeroFitCalibrateState below confirms.
        shoes.left.position = 30
        val states = LinkedBlockingQueue<FitState>()
        val calibrator = NordaNorCalibrator(me, left, right, object : Listener {
            override fun onEvent(fitState: FitState) { states.add(fitState) }
        })
        calibrator.leftState = TurningOffFpsFitCalibrateState(Side.LEFT)
        calibrator.rightState = TurningOffFpsFitCalibrateState(Side.RIGHT)
        calibrator.processState()
        val seen = mutableListOf<FitState>()
        val deadline = System.currentTimeMillis() + 60000
        // Collects states until both sides report completion or 60 s pass.
        while (seen.count { it is CompletedFitCalibrateState } < 2 && System.currentTimeMillis() < deadline) {
            states.poll(5, TimeUnit.MILLISECONDS)?.let { seen.add(it) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(100, 100), seen.filterIsInstance<MaximumFoundFitCalibrateState>().map { it.maxPercent })
        assertEquals(2, seen.count { it is CompletedFitCalibrateState })
        assertTrue(seen.any { it == AtZeroFitCalibrateState(Side.LEFT) })
        assertEquals(listOf(100, 100), listOf(shoes.left.position, shoes.right.position))
        calibrator.cancelTimer()
    }

    /** A firmware file as the catalogue serves it: BE EF, its header's length, the header (one entry an image), the images. */
    private fun firmwareFile(version: String, vararg images: ByteArray): FirmwareDownload.FirmwareFile {
        // Writes one length-delimited field 1 per image, holding its index as the type, the
        // version, its offset and its size; offsets run on from start, so images of 1016, 508 and
        // 300 bytes get start, start + 1016 and start + 1524.
        fun header(start: Int): ByteArray {
            val bytes = ByteArrayOutputStream()
            val out = CodedOutputStream.newInstance(bytes)
            var offset = start
            images.forEachIndexed { type, image -> // MCU, radio, touch sensor
                val entry = ByteArrayOutputStream()
                CodedOutputStream.newInstance(entry).run {
                    writeEnum(1, type); writeString(2, version); writeUInt32(3, offset); writeUInt32(4, image.size); flush()
                }
                out.writeByteArray(1, entry.toByteArray())
                offset += image.size
            }
            out.flush()
            return bytes.toByteArray()
        }
        var head = header(0)
        // Offsets count from the start of the file, after the 4-byte prefix and the header, but
        // the header's size depends on the varint lengths of those offsets; header(0) gives a
        // first size, and two more passes let the size settle.
        repeat(2) { head = header(4 + head.size) }
        val file = ByteArrayOutputStream()
        // The header length goes in two bytes, low byte first; toByte keeps only the low 8 bits,
        // so the header must stay under 65536 bytes.
        file.write(byteArrayOf(0xBE.toByte(), 0xEF.toByte(), head.size.toByte(), (head.size shr 8).toByte()))
        file.write(head)
        images.forEach { file.write(it) }
        return FirmwareDownload.FirmwareFile(Version(version), file.toByteArray())
    }

    private fun awaitFirmwareState(kit: KitController, done: (FirmwareUpdateStatus) -> Boolean): FirmwareUpdateStatus {
        val deadline = System.currentTimeMillis() + 60000
        // Polls the controller's session state against a 60 s deadline, idling the main looper and
        // sleeping 5 ms between reads; on timeout it returns the last state, so the caller's
        // assertion shows it.
        while (!done(kit.getSessionDetails().state) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return kit.getSessionDetails().state
    }

    /** An image of whole 508-byte segments (1016 bytes) goes in exactly those segments. */
    @Test fun anImageOfWholeSegmentsIsSentInThoseSegmentsAlone() {
        val kit = connected("fw-L", shoes.left.address)
        // 1016 is exactly two 508-byte segments; the other images are 508 and 300 bytes.
        val images = arrayOf(ByteArray(1016) { it.toByte() }, ByteArray(508) { (it * 3).toByte() }, ByteArray(300) { 7 })
        runBlocking { kit.transferFirmware(me, firmwareFile("2.4.0", *images)) }
        // Stopping on a terminal stage as well keeps a failed transfer from waiting the full 60 s.
        assertEquals(FirmwareUpdateStatus.Staged, awaitFirmwareState(kit) { s -> s == FirmwareUpdateStatus.Staged || s.stage.isTerminal })
        // The shoe keeps one file holding all three images in order.
        assertArrayEquals(images.reduce { a, b -> a + b }, shoes.left.files[0])
    }

    @Test fun sendsAFirmwareImageToBothShoesAndStagesIt() {
        val kits = listOf(connected("fw-L", shoes.left.address), connected("fw-R", shoes.right.address))
        // 1100 is two segments plus 84 bytes and 700 is one segment plus 192, so each of these
        // images ends in a short segment.
        val images = arrayOf(ByteArray(1100) { it.toByte() }, ByteArray(700) { (it * 3).toByte() }, ByteArray(300) { 7 })
        val file = firmwareFile("2.4.0", *images)
        // The two transfers are started one after the other inside runBlocking.
        runBlocking { kits.forEach { it.transferFirmware(me, file) } }
        kits.forEach { assertEquals(FirmwareUpdateStatus.Staged, awaitFirmwareState(it) { s -> s == FirmwareUpdateStatus.Staged || s.stage.isTerminal }) }
        for (shoe in listOf(shoes.left, shoes.right)) {
            assertEquals(1, shoe.files.size) // pulled image by image, in segments, whole
            assertArrayEquals(images.reduce { a, b -> a + b }, shoe.files[0])
        }
    }

    @Test fun aFirmwareFileTheShoeRefusesStopsTheTransfer() {
        val kit = connected("refused-L", shoes.left.address)
        // With no images, the header is empty and the file is only its 4-byte prefix.
        runBlocking { kit.transferFirmware(me, firmwareFile("2.4.0")) } // a header that lists no image
        assertTrue(awaitFirmwareState(kit) { it is FirmwareUpdateStatus.Updating.TransferStopped } is FirmwareUpdateStatus.Updating.TransferStopped)
        assertTrue(shoes.left.files.isEmpty())
    }

    @Test fun aCancelledFirmwarePushStops() {
        val kit = connected("cancel-R", shoes.right.address)
        // 40000 bytes is 78 full segments plus 376, so the transfer runs long enough for the
        // cancel to land in the middle of it.
        runBlocking { kit.transferFirmware(me, firmwareFile("2.4.0", ByteArray(40000) { it.toByte() })) }
        // Waiting for progress above 0 makes sure the push has begun before it is cancelled.
        awaitFirmwareState(kit) { it is FirmwareUpdateStatus.UploadProgress && it.percent > 0 }
        // sendVersionCheck is answered by a FirmwareCancelPushResult.
        kit.sendVersionCheck(me)
        next<FirmwareCancelPushResult>()
        assertTrue(awaitFirmwareState(kit) { it is FirmwareUpdateStatus.Updating.TransferStopped } is FirmwareUpdateStatus.Updating.TransferStopped)
        // The partly received image is not kept as a file.
        assertTrue(shoes.right.files.isEmpty())
    }
}
