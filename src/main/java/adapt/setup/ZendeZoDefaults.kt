package adapt.setup

/**
 * Default auto-lace settings of a pair.
 *
 * @property leftPercent the default percent of the left shoe
 * @property rightPercent the default percent of the right shoe
 */
data class ZendeZoDefaults(val leftPercent: Int, val rightPercent: Int)
