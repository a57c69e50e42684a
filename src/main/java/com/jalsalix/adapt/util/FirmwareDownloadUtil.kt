/*
 * Stores a downloaded firmware image at one fixed path in the app's files directory and checks it
 * against an expected MD5 before handing that path back. The top-level fileName is shared by
 * saving and deleting, so each new save overwrites the previous image.
 */
package com.jalsalix.adapt.util

import android.util.Base64
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.NikeLogger
import java.io.File

internal val fileName: String = BigfootApplication.APPLICATION.filesDir.path.toString() + "/firmware.fa"

internal fun ByteArray.saveFirmwareToDisk(checkSum: String): String? {
    return try {
        val file = File(fileName)
        file.writeBytes(this)
        NikeLogger.breadCrumb("Firmware saved to disk : OTA_STATS")
        var sb = ""
        // The expected checksum arrives in Base64; each decoded byte becomes two hex digits (bytes
        // 0x0A, 0xFF give "0aff") for a string comparison with calculateMD5's result.
        val decodedFileTagBytes = Base64.decode(checkSum, Base64.DEFAULT)
        decodedFileTagBytes.map {
            sb += String.format("%02x", it)
        }

        if (CheckSumUtil.calculateMD5(file) == sb){
            NikeLogger.breadCrumb("MD5 check Passed : OTA_STATS")
        }
        else {
            NikeLogger.breadCrumb("MD5 check failed : OTA_STATS")
            // On mismatch the written file is left on disk but the caller gets null.
            return null
        }

        fileName
    } catch (e: Exception) {
        NikeLogger.debug(e.message.toString(), "Firmware")
        null
    }

}

internal fun deleteFirmwareFileFromDisk() {
    try {
        val file = File(fileName)
        // The result of delete is ignored, so a missing file is silently accepted.
        file.delete()
    } catch (e: Exception) {
        NikeLogger.debug(e.message.toString(), "Deleting firmware file")
    }
}
