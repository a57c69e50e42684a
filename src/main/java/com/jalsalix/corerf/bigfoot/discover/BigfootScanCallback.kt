package com.jalsalix.corerf.bigfoot.discover

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build

/**
 * A publisher that gets the [ScanResult] and returns us scans of [BigfootDevice].
 */
@SuppressLint("NewApi")
class BigfootScanCallback(
        private val deviceResults: BigfootDiscoveryListener
) : ScanCallback() {

    private val foundDevices = mutableListOf<BigfootDevice>()

    //In case of a race condition with updated list and incoming scan results!
    private val lock = Any()

    /**
     * Batch results go through the same path one at a time, so the same filtering and duplicate
     * check apply to them.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        super.onBatchScanResults(results)

        results.forEach {
            publishDevice(it)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)

        deviceResults.onScanFailed(errorCode)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)

        publishDevice(result)
    }

    private fun publishDevice(scanResult: ScanResult) {
        // The known-device lookup and the add must happen together under the lock. Otherwise two
        // results for one new address could both be reported as found.
        synchronized(lock) {
            //In newer Operating Systems, we don't have to post filter. On 25- android systems we DO.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O, a result with no scan record is dropped. From O on, no check is made
                // here and every result is published.
                val scanRecord = scanResult.scanRecord ?: return

                val manufacturingData =
                        scanRecord.getManufacturerSpecificData(NIKE_MANUFACTURING_ID)

                //Skip results without Nike manufacturer data or with a non-Bigfoot prefix.
                if (manufacturingData == null || !manufacturingData.matchesAllOf(BIGFOOT_DEVICE)) {
                    return
                }
            }

            // Devices are matched by address, and the list never shrinks. So each address gets
            // onDeviceFound at most once per callback instance.
            val foundDevice = foundDevices
                    .firstOrNull { it.address == scanResult.device.address }

            when (foundDevice) {
                //Make sure we don't return double!
                null -> {
                    val finalValue = scanResult.marshaller()
                    foundDevices.apply { add(finalValue) }

                    deviceResults.onDeviceFound(finalValue)
                }
                //Already known device: publish an update.
                else -> {
                    // The stored entry is not replaced, so the list keeps first-seen values and
                    // serves only for address matching.
                    deviceResults.onDeviceUpdated(scanResult.marshaller())
                }
            }
        }
    }
}
