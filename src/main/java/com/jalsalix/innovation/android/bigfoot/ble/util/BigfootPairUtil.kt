package com.jalsalix.innovation.android.bigfoot.ble.util

import com.jalsalix.corerf.bigfoot.identifierFromDiscoveryKey

/**
 * Utility class for creating string identifiers for devices with discovery keys.
 */
object BigfootPairUtil {

    /**
     * Converts the discovery keys of a left and a right device to a pair of identifiers.
     *
     * Each key is split into bytes; if it has fewer than six bytes, a 00 byte is appended
     * before the byte order is reversed.
     *
     * @param leftDeviceId discovery key of the left device
     * @param rightDeviceId discovery key of the right device
     *
     * @return a pair of identifiers, first is left, second is right
     */
    fun getIdentifiers(
        leftDeviceId: String,
        rightDeviceId: String
    ): BigfootPairStringIdentifiers {
        return BigfootPairStringIdentifiers(getIdentifier(leftDeviceId, false), getIdentifier(rightDeviceId, true))
    }

    /**
     * Helper function for generation an identifier string
     *
     * @param discoveryKey discovery key of the device
     * @param isRight determines whether the string suffix value is R (true) or L (false)
     *
     * @return string identifier of the inputs
     */
    fun getIdentifier(
        discoveryKey: String,
        isRight: Boolean
    ): String {
        // Inserts a colon after every two characters, e.g. "A1B2C3D4E5" becomes [A1, B2, C3, D4,
        // E5]; an odd last character stays alone.
        val formatted = discoveryKey.replace("..".toRegex(), "$0:").removeSuffix(":").split(":").toMutableList()
        // Only one 00 is added, so keys shorter than five bytes still give fewer than six groups.
        if (formatted.size < 6) {
            formatted.add("00")
        }
        // The example gives 00:E5:D4:C3:B2:A1 before the L or R suffix.
        return formatted.asReversed().joinToString(":").identifierFromDiscoveryKey() + if (isRight) "R" else "L"
    }

    data class BigfootPairStringIdentifiers(val leftId: String, val rightId: String)
}
