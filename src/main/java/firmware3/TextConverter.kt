package firmware3

/**
 * Contract for turning a byte array into a String and for mapping one String to another.
 */
interface TextConverter {

    fun encodeBytes(bytes: ByteArray): String

    fun convert(text: String): String

    companion object {
        const val INITIAL_STATE = 0
    }
}
