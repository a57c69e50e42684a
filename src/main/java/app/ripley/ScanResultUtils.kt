/*
 * Helpers that turn BLE manufacturer data into a device id string. The id is ten hex digits for
 * five bytes, followed by L or R.
 */
package app.ripley

import android.bluetooth.le.ScanResult
import android.util.SparseArray
import java.nio.ByteOrder

object ScanResultUtils {
    fun mapManufacturerData(
        data: SparseArray<ByteArray>,
        mapper: (ByteArray) -> String,
    ): String? {
        for (index in 0 until data.size()) {
            val bytes = data.get(data.keyAt(index)) ?: continue
            try {
                // Bytes 2 to 7 are passed on, six in all. An entry shorter than 8 bytes throws
                // here and is skipped. Entries are tried in SparseArray key order, and the first
                // one that maps successfully wins.
                return mapper(bytes.copyOfRange(2, 8))
            } catch (e: Throwable) {
                // Entries that cannot be mapped are skipped.
            }
        }
        return null
    }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()

        val hexChars = StringBuffer()
        // Each byte is masked to 0..255 before its high and low nibbles are written; for example,
        // -1 becomes "FF".
        bytes.forEach { b ->
            b.toInt().and(255).let {
                hexArray[it.ushr(4)].let(hexChars::append)
                hexArray[it.and(15)].let(hexChars::append)
            }
        }
        return hexChars
            .toString()
    }

    /**
     * No scan record, no manufacturer data or no mappable entry gives an empty string, not null.
     */
    fun extractDeviceId(result: ScanResult): String =
        result.scanRecord
            ?.manufacturerSpecificData
            ?.let { data ->
                mapManufacturerData(data) { bytes ->
                    StringBuilder().run {
                        val addy = bytesToHex(bytes.copyOfRange(0, 5))
                        ByteOrder.LITTLE_ENDIAN
                        // Inside the mapper, bytes is the six-byte slice, so this reads its last
                        // byte. For example, 01 02 03 04 05 03 gives "0102030405R".
                        val side = if ((bytes[5].toInt() and 0x01) == 1) { "R" } else { "L" }
                        append(addy).append(side)
                    }.toString()
                }
            }.orEmpty()
}
