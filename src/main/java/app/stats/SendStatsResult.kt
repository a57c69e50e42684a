package app.stats

/**
 * equals compares results by array reference, not contents. Null is distinct from empty.
 */
data class SendStatsResult(
    val results: Array<SendStatsResults>?
) {
    /** The stream took the stats: its reply lists a result for them. */
    fun success(): Boolean = !results.isNullOrEmpty()
}
