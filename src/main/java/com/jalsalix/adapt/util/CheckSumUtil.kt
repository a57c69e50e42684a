package com.jalsalix.adapt.util

import java.io.File
import network.ApiClient

/**
 * The MD5 of a downloaded file, in the lower-case hex that the catalogue's checksum is compared in.
 */
object CheckSumUtil {
    fun calculateMD5(file: File): String = ApiClient.encodeBytes(file.readBytes())
}
