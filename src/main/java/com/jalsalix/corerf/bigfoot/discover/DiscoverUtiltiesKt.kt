/*
 * Sets up Bigfoot scanning: low-latency settings, a filter on manufacturer ID 0x78 requiring the
 * BIGFOOT_DEVICE prefix, ScanResult-to-BigfootDevice conversion, and a byte-prefix check for
 * filtering results by hand.
 */
package com.jalsalix.corerf.bigfoot.discover

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.jalsalix.corerf.bigfoot.scanDesignation
import com.jalsalix.corerf.bigfoot.stringDesignation
import com.jalsalix.corerf.bigfoot.isRightDesignated

internal const val NIKE_MANUFACTURING_ID = 0x78

internal val BIGFOOT_DEVICE = byteArrayOf(0xAF.toByte(), 40)

val SETTINGS = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

/**
 * NIKE_MANUFACTURING_ID is 0x78 (120). The filter passes only data starting with
 * BIGFOOT_DEVICE.
 */
val NIKE_FILTER = ScanFilter.Builder()
        .setManufacturerData(NIKE_MANUFACTURING_ID, BIGFOOT_DEVICE)
        .build()

/**
 * Builds a new BigfootDevice on each call, lowercasing only the scan designation.
 */
internal fun ScanResult.marshaller(): BigfootDevice {
    return BigfootDevice(
            this.device.address,
            this.scanDesignation.lowercase(),
            this.stringDesignation,
            this.isRightDesignated,
            this.rssi
    )
}

/**
 * True only for a non-null array at least as long as byteArray whose leading bytes equal it; extra
 * trailing bytes are ignored.
 */
internal fun ByteArray?.matchesAllOf(byteArray: ByteArray): Boolean {
    return if (this == null || this.size < byteArray.size) {
        false
    } else {
        run {
            var index = 0
            // all stops at the first mismatch; index keeps this[index] aligned with each compared
            // byte.
            return@run byteArray.all {
                (it == this[index]).also { index++ }
            }
        }
    }
}
