package androidx.emoji2.text

/**
 * The app's helper that derives a shoe's Bluetooth address for the stored pair.
 */
object ShoeMacAddresses {
    /**
     * A shoe's Bluetooth address from its discovery key (the five id bytes it advertises, in hex) and its side: the
     * advertised id bytes and side byte, last first, as the discovery helpers in corerf read addresses.
     */
    @JvmStatic
    fun fromDiscoveryKey(discoveryKey: String, right: Boolean): String =
        (listOf(if (right) "01" else "00") + discoveryKey.uppercase().chunked(2).reversed()).joinToString(":")
}
