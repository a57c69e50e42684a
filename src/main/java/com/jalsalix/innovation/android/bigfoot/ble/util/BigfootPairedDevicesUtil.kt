package com.jalsalix.innovation.android.bigfoot.ble.util

import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

/**
 * Sorts pairs from most recently updated to oldest of a list.
 * Default pairs will always be first.
 */
fun List<BigfootPairedDevices>.pairSort(): List<BigfootPairedDevices> =
    this.toMutableList().sortedWith(
        compareBy<BigfootPairedDevices> { it.isDefault }
            .thenBy { it.localUpdatedMillis }
    ).reversed()
