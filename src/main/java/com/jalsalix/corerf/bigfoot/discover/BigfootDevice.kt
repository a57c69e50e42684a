/*
 * Immutable scan result holding address, identifiers, foot side and rssi.
 */
package com.jalsalix.corerf.bigfoot.discover

data class BigfootDevice(
    val address: String,
    val scanIdentifier: String,
    val stringIdentifier: String,
    val isRightFoot: Boolean,
    val rssi: Int
)
