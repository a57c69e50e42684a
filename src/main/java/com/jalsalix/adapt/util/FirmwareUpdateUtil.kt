/*
 * Holds firmware update timing and version comparison helpers. firmwareUpdateInProgress reads the
 * restart flag and completion time from BigfootPreferenceHelper to report how long to wait before
 * reconnecting. isLeftFirmwareVersionLowerThanRight parses two dotted version strings into int
 * arrays and compares major, minor and patch in that order.
 */
package com.jalsalix.adapt.util

import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

object FirmwareUpdateUtil {
    /**
     * Two minutes in milliseconds: the wait after a firmware update completes.
     */
    private const val CONNECTION_DELAY_MILLIS = 2 * 60 * 1000L

    var startUpdateTime: Long = -1L

    /**
     * Returns -1 when no restart is flagged, and otherwise the remaining wait while inside the
     * window. For example, 30,000 ms elapsed returns 90,000. Once the window has passed but the
     * flag is still set, it returns 1.
     */
    fun firmwareUpdateInProgress(): Long {
        if (!BigfootPreferenceHelper.isFirmwareRestartInProgress) {
            return -1L
        } else {
            val elapsedTime = System.currentTimeMillis() - BigfootPreferenceHelper.getFirmwareUpdateCompleteTime()
            if (elapsedTime < CONNECTION_DELAY_MILLIS) {
                return CONNECTION_DELAY_MILLIS - elapsedTime
            } else {
                if (BigfootPreferenceHelper.isFirmwareRestartInProgress) {
                    return 1L
                }
            }
        }
        return -1L
    }

    /**
    @param  right: Right firmware version
    @param  left: Left firmware version
     */
    fun isLeftFirmwareVersionLowerThanRight(right: String?, left: String?): Boolean {
        try {
            // Null input, a non-numeric segment, or a missing segment that gets reached all end in
            // false, through this check or the catch. Equal versions also return false.
            if (right != null && left != null) {
                val rightVersionSegments =
                    right.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val rVersionNumbers = getVersionNumberFormat(rightVersionSegments)

                val leftVersionSegments =
                    left.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val lVersionNumbers = getVersionNumberFormat(leftVersionSegments)

                if (isLeftFirmwareVersionLowerThanRight(
                        rVersionNumbers[0], lVersionNumbers[0]
                    )
                ) {
                    return true
                } else if (lVersionNumbers[0] > rVersionNumbers[0]) {
                    return false
                }

                if (isLeftFirmwareVersionLowerThanRight(
                        rVersionNumbers[1], lVersionNumbers[1]
                    )
                ) {
                    return true
                } else if (!(lVersionNumbers[0] >= rVersionNumbers[0]) || !(lVersionNumbers[1] > rVersionNumbers[1])) {
                    return isLeftFirmwareVersionLowerThanRight(
                        rVersionNumbers[2], lVersionNumbers[2]
                    )
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Converts each segment with toInt, so any non-numeric text throws, and the caller's catch
     * turns that into false.
     */
    private fun getVersionNumberFormat(versionSegment: Array<String>): IntArray {
        val versionNumbers = IntArray(versionSegment.size)
        for (versionSegIndex in versionSegment.indices) {
            versionNumbers[versionSegIndex] = versionSegment[versionSegIndex].toInt()
        }
        return versionNumbers
    }

    /**
     * Checks if the left/previously released firmware version number
     * is lesser than that of the recently released firmware version number.
     *
     * @param minAppVersionSegment, ex:(if minimum BLE firmware release version is 2.0.10) this value is 10
     * @param currentVersionSegment, ex:(if current BLE firmware version is 1.2.15) this value is 2
     */
    private fun isLeftFirmwareVersionLowerThanRight(
        minAppVersionSegment: Int,
        currentVersionSegment: Int
    ): Boolean {
        // The first argument is the right segment, so this is true only when left is strictly
        // lower.
        return currentVersionSegment < minAppVersionSegment
    }
}
