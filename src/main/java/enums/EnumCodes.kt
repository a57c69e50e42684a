package enums

/**
 * The device models keep their enum values as codes (1 for the first constant, 0 for none); a
 * code hashes as itself.
 */
object EnumCodes {
    @JvmStatic
    fun hashCodeOf(code: Int): Int = code
}
