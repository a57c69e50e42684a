package androidx.emoji2.text

/**
 * The app's thread helper under R8's name: the thread factories make their threads through it.
 */
object b_2 {
    /**
     * A shoe's Bluetooth address from its discovery key (the five id bytes it advertises, in hex) and its side: the
     * advertised id bytes and side byte, last first, as the discovery helpers in corerf read addresses.
     */
    @JvmStatic
    fun d(discoveryKey: String, right: Boolean): String =
        (listOf(if (right) "01" else "00") + discoveryKey.uppercase().chunked(2).reversed()).joinToString(":")
}
