/*
 * Holds fixed Bluetooth identifiers as mutable JVM static fields, readable from Java without
 * INSTANCE: service, characteristic and descriptor UUIDs, plus a manufacturer ID byte and extra
 * manufacturer data bytes.
 */
package com.jalsalix.corerf.bigfoot

import java.util.UUID

object CoreRFConstants {

    @JvmField
    var CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")!!
    @JvmField
    var RIPLEY_UUID = UUID.fromString("1A2328AF-3D0B-4B04-A2AA-973C239D3904")!!
    @JvmField
    var RIPLEY_WRITE_CHARACTERISTIC_UUID = UUID.fromString("226BAEA6-1543-40C2-8EAE-A69B02171B08")!!
    @JvmField
    var RIPLEY_READ_CHARACTERISTIC_UUID  = UUID.fromString("30C4142F-B083-42CF-865A-D5B91801BCD7")!!
    @JvmField
    var IDENTITY_SERVICE_UUID = UUID.fromString("4D287912-0ADA-45FE-BAFD-010EAF817CD3")!!
    @JvmField
    var IDENTITY_CHARACTERISTIC_UUID= UUID.fromString("2E0E6143-BCAD-4DB4-A4F0-7C8224AB5AB7")!!
    @JvmField
    var BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")!!
    @JvmField
    var BATTERY_CHARACTERISTIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")!!
    @JvmField
    var NIKE_MANUFACTURER_ID = 0x78.toByte()
    /**
     * 0xaf is above Byte's maximum of 127, so it needs toByte(), which keeps the low eight bits;
     * 0x28 fits and is taken as a Byte literal.
     */
    @JvmField
    var NIKE_EXTRA_MANUFACTURER_DATA = byteArrayOf(0xaf.toByte(), 0x28)
}
