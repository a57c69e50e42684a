package enums

/**
 * Helpers for the enums that are kept as plain ints (R8's unboxed form): the value is the ordinal
 * plus one, and 0 stands for null.
 */
object EnumUnboxing {

    /** The values 1..count of an enum with count constants, in declaration order. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    @JvmStatic
    fun hashCodeOf(value: Int): Int = value.hashCode()
}
