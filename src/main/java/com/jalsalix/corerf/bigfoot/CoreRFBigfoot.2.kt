package com.jalsalix.corerf.bigfoot

import android.bluetooth.le.ScanResult
import android.util.SparseArray
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.corerf.bigfoot.exception.DeviceNotReadyForCommands
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.math.BigInteger
import java.nio.ByteOrder
import java.util.Arrays

private const val AUTHENTICATION_EXCHANGE_TIMEOUT = 33000L
private const val AUTHENTICATION_CHALLENGE_TIMEOUT = 8000L
private const val FIRMWWARE_UPGRADE_TIMEOUT = 20000L
private const val KEY_EXCHANGE_TIMEOUT = 20000L
private const val TAG = "CoreRFBigfoot"

fun ByteArray.toHex(): String {
    val hexDigits = "0123456789ABCDEF".toCharArray()
    with(StringBuffer()) {
        for (byte in this@toHex) {
            val digit = byte.toInt()

            // Masking before the shift drops sign extension of negative bytes; and/ushr bind left
            // to right. 0xA7 gives "A7".
            append(hexDigits[digit and 0xf0 ushr 4])
            append(hexDigits[digit and 0x0f])
        }

        return toString()
    }
}

val ScanResult.isRightDesignated: Boolean
    get() = stringDesignation.endsWith('R')

val ScanResult.stringDesignation: String
    get() = scanRecord?.manufacturerSpecificData?.firstOrNull { identifierFromAdvertisingData(it) } ?: ""

val ScanResult.scanDesignation: String
    get() = scanRecord?.manufacturerSpecificData?.firstOrNull { advertisingStringFromDeviceAddress(it) } ?: ""

// Maps the first advertisement whose bytes 2 until 8 (the 6 byte address) can be read and mapped
private fun SparseArray<ByteArray>.firstOrNull(manufacturingData: (ByteArray) -> String): String? {
    for (advertisement in 0 until size()) {
        val bytes = get(keyAt(advertisement)) ?: continue

        // Records under 2 bytes make copyOfRange throw and are skipped, as is any record the
        // mapper throws on; records of 2 to 7 bytes are zero-padded.
        try {
            return manufacturingData(Arrays.copyOfRange(bytes, 2, 8))
        } catch (throwable: Throwable) {
            continue
        }
    }

    return null
}

/**
 * Bytes 0-4 as an unsigned little-endian number, suffixed R when bit 0 of byte 5 is set, else L.
 */
fun identifierFromAdvertisingData(byteArray: ByteArray): String =
    "${UnsignedUtils.getUInt64(Arrays.copyOfRange(byteArray, 0, 5), 0, ByteOrder.LITTLE_ENDIAN)}${if (byteArray[5].toInt()
            .and(0x01) == 0x01
    ) "R" else "L"}"

fun String.identifierFromDiscoveryKey(): String =
    this.split(":")
        .run {
            val bytes = ByteArray(size)
            var offset = bytes.size - 1
            // Stored last group first, so the first group is most significant: "01:02" gives 258.
            forEach { bytes[offset--] = Integer.parseInt(it, 16).toByte() }
            UnsignedUtils.getUInt64(bytes, 0, ByteOrder.LITTLE_ENDIAN)
        }
        .toString()

/**
 * "A1B2C3D4E5" gives [00, E5, D4, C3, B2, A1]; leading zero bytes are not kept, so the result can
 * be shorter.
 */
fun addressBytesFromAdvertisingString(advertisingData: String): ByteArray? {
    var bytes = BigInteger(advertisingData, 16).toByteArray()
    // BigInteger.toByteArray() adds a leading sign byte when the top bit is set
    if (bytes.size == 6) {
        bytes = bytes.copyOfRange(1, 6)
    }

    return (bytes + 0x00.toByte()).also {
        it.reverse()
    }
}

fun addressStringFromManufactureData(bytes: ByteArray): String =
    String.format(
        "00:%02X:%02X:%02X:%02X:%02X",
        bytes[4],
        bytes[3],
        bytes[2],
        bytes[1],
        bytes[0]
    )


fun addressBytesFromManufactureData(bytes: ByteArray): ByteArray {
    return (bytes + 0x00.toByte()).also {
        it.reverse()
    }
}


fun advertisingStringFromDeviceAddress(bytes: ByteArray): String {
    return String.format("%02X%02X%02X%02X%02X", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4])
}


internal fun String?.removeProtoBuffUnderscore():String = this?.replace("_\":", "\":") ?: ""

/**
 * Runs execute only when authenticated; otherwise error() throws an IllegalStateException whose
 * message is DeviceNotReadyForCommands' toString.
 */
private fun <T> BigfootRequest<T>.isReady(
    deviceId: String,
    execute: (BigfootRequest<T>) -> Unit
) {
    val currentState = IConnectionManager.get().currentState(deviceId)
    if (currentState is ConnectedAndAuthenticatedCoreRFConnectionState) {
        execute(this)
    } else {
        getLogger().error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
        error(DeviceNotReadyForCommands())
    }
}
