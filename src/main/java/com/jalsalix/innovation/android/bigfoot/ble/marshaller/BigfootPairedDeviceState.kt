/*
 * Sync outcomes that merge uses as keys when grouping device pairs.
 */
package com.jalsalix.innovation.android.bigfoot.ble.marshaller

enum class BigfootPairedDeviceState {
    NOT_FOUND_LOCALLY,
    UPDATE_REQUIRED,
    NO_CHANGES,
    SCHEDULED_FOR_DELETION
}
