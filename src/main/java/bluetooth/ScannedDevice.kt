package bluetooth

/**
 * One advertisement of a shoe: [deviceId] is the scan designation (the id bytes in hex) and
 * [model] the identifier with its side.
 */
data class ScannedDevice(
    val name: String,
    val address: String,
    val deviceId: String,
    val model: String,
    val rssi: Int
)
