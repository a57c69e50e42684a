package app.stats

/**
 * equals compares results by array reference, not contents. Null is distinct from empty.
 */
data class SendStatsResult(
    val results: Array<SendStatsResults>?
)
