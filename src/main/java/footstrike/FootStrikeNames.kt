package footstrike

/**
 * A step's foot strike classification, kept as an int (1 toe, 2 mid, 3 heel, 4 unknown; the shoe's
 * StepMetric.FootStrikeType names), by name in parcels and text.
 */
object FootStrikeNames {
    private val names = arrayOf("TOE", "MID", "HEEL", "UNKNOWN")

    @JvmStatic
    fun footStrikeToParcel(footStrike: Int): String = names[footStrike - 1]

    /** The name, or "null" for a value that names none. */
    @JvmStatic
    fun footStrikeName(footStrike: Int): String = names.getOrNull(footStrike - 1) ?: "null"

    @JvmStatic
    fun parseFootStrike(name: String?): Int = names.indexOf(name).also { require(it >= 0) { "No foot strike $name" } } + 1
}
