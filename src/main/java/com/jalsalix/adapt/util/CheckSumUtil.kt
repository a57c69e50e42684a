package com.jalsalix.adapt.util

import java.io.File
import java.security.MessageDigest

/**
 * The MD5 of a downloaded file, in the lower-case hex that the catalogue's checksum is compared in.
 */
object CheckSumUtil {
    fun calculateMD5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
