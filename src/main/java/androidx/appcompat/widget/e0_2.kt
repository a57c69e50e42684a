package androidx.appcompat.widget

import device.telemetry.FirmwareVersion

/**
 * The app's enum helpers under R8's name: a firmware slot's upload status is kept as the code of
 * the image status the shoe reports (1 for the first constant).
 */
object e0_2 {
    /** The upload status's name, or "null" for a code that names none. */
    @JvmStatic
    fun h(uploadStatus: Int): String = FirmwareVersion.FirmwareImageStatus.values().getOrNull(uploadStatus - 1)?.name ?: "null"
}
