package app.stats

/**
 * One entry of the stats stream's reply; the app reads none of its fields.
 */
class SendStatsResults
