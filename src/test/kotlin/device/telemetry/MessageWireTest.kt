/*
 * Checks the generated protobuf-lite message classes against bytes written field by field with
 * CodedOutputStream. Messages the app builds must encode to exactly those bytes, and messages
 * parsed from such bytes must expose their fields and re-encode unchanged. Truncated input must
 * throw, and each message class found in two compiled packages must have a default instance that
 * encodes to nothing.
 */
package device.telemetry

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.GeneratedMessageLite
import com.google.protobuf.InvalidProtocolBufferException
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The shoe's messages on protobuf-lite: what the app builds for the shoe and what it parses from it. */
class MessageWireTest {
    /**
     * Gives the expected encoding without going through the generated classes; flush is needed
     * because CodedOutputStream buffers, and without it out could miss the last bytes.
     */
    private fun wire(write: CodedOutputStream.() -> Unit): ByteArray {
        val out = ByteString.newOutput()
        CodedOutputStream.newInstance(out).apply { write(); flush() }
        return out.toByteString().toByteArray()
    }

    @Test fun messagesForTheShoeCarryTheirFieldsOnTheWire() {
        val key = ByteArray(96) { (it * 7 + 1).toByte() }
        val keyBytes = PublicKeyInfo.newBuilder().setPublicKey(ByteString.copyFrom(key, 0, key.size)).build().toByteArray()
        assertArrayEquals(wire { writeBytes(1, ByteString.copyFrom(key)) }, keyBytes)
        assertArrayEquals(key, PublicKeyInfo.parseFrom(keyBytes).publicKey.toByteArray())

        // 0x7FFFFFFB is just under Int.MAX_VALUE, so field 1 takes a five-byte varint.
        val chunk = FirmwareChunk.newBuilder().setFirmwareFileID(0x7FFFFFFB).setByteOffset(1016).setSize(508).build()
        assertArrayEquals(wire { writeInt32(1, 0x7FFFFFFB); writeInt32(2, 1016); writeInt32(3, 508) }, chunk.toByteArray())
    }

    @Test fun telemetryFromTheShoeParsesWithItsFieldsAndWritesBackTheSameBytes() {
        val info = wire { writeEnum(1, 5); writeString(2, "2.1.7"); writeInt32(3, 64); writeInt32(4, 1200); writeInt32(5, -17) }
        // The same entry written twice as field 1 makes a repeated field of two, so getImages(1)
        // reads the second copy.
        val header = wire { writeBytes(1, ByteString.copyFrom(info)); writeBytes(1, ByteString.copyFrom(info)) }
        val images = ImageList.parseFrom(header)
        assertEquals(2, images.imagesCount)
        with(images.getImages(1)) {
            assertEquals(FirmwareInfo.FirmwareType.ANIMATION_1, type)
            assertEquals("2.1.7", versionString)
            assertEquals(64, byteOffset)
            assertEquals(1200, size)
        }
        // Re-encoding gives equal bytes because the fields were written in ascending field order,
        // the order the generated serializer uses.
        assertArrayEquals(header, images.toByteArray())

        val battery = wire { writeEnum(1, 2); writeInt32(2, 3700); writeDouble(3, 31.5); writeInt32(4, 80); writeInt32(5, 1) }
        val status = BatteryStatus.parseFrom(battery)
        assertEquals(BatteryStatus.ChargerState.ON_CHARGING, status.status)
        assertEquals(80, status.batteryPercent)
        assertArrayEquals(battery, status.toByteArray())
    }

    @Test fun malformedBytesAreRefused() {
        val info = wire { writeString(2, "2.1.7") }
        // Dropping the last byte leaves the string's length prefix pointing past the end of the
        // input, which protobuf reports as InvalidProtocolBufferException.
        assertThrows(InvalidProtocolBufferException::class.java) { ImageList.parseFrom(info.copyOf(info.size - 1)) }
        assertThrows(InvalidProtocolBufferException::class.java) { BatteryStatus.parseFrom(byteArrayOf(0x0B)) }
    }

    @Test fun everyMessageClassHasAWorkingSchema() {
        // Finds the directory the compiled classes were loaded from and lists the top-level
        // classes of two packages; names containing '$' are nested classes, such as builders and
        // enums, and are skipped.
        val root = File(PublicKeyInfo::class.java.protectionDomain.codeSource.location.toURI())
        val names = listOf("device/telemetry", "sensor/batch").flatMap { dir ->
            File(root, dir).list()!!.filter { it.endsWith(".class") && '$' !in it }.map { dir.replace('/', '.') + "." + it.removeSuffix(".class") }
        }
        val messages = names.map { Class.forName(it) }.filter { GeneratedMessageLite::class.java.isAssignableFrom(it) }
        // Guards against a scan that finds almost nothing, which would let the loop below pass
        // without checking anything.
        assertEquals(true, messages.size > 60)
        for (type in messages) {
            // DEFAULT_INSTANCE is read by reflection; rebuilt through its builder with no field
            // set, it must serialize to zero bytes, and the class name labels any failure.
            val instance = type.getDeclaredField("DEFAULT_INSTANCE").apply { isAccessible = true }.get(null) as GeneratedMessageLite<*, *>
            assertEquals(type.name, 0, instance.toBuilder().build().serializedSize)
        }
    }
}
