/*
 * Models the outcome of a firmware download in one of three shapes: the fetched bytes with their
 * version, a pair of expected and actual MD5 strings, or an error message.
 */
package firmware2

import firmware3.Version

interface FirmwareDownload {
    data class FirmwareFile(
        val version: Version,
        val firmware: ByteArray
    ) : FirmwareDownload {
        /**
         * Equality checks only the firmware bytes with contentEquals. Two files with the same
         * bytes but different versions are therefore equal. The generated data-class equals would
         * compare the arrays by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FirmwareFile

            if (!firmware.contentEquals(other.firmware)) return false

            return true
        }

        /**
         * Hashes only the byte contents, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return firmware.contentHashCode()
        }
    }

    data class InvalidMD5(val expected: String, val actual: String) : FirmwareDownload

    data class Error(val message: String) : FirmwareDownload
}
