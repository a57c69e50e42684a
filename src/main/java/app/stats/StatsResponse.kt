package app.stats

/**
 * The stats of one shoe as the stats stream takes them: [ShoeStatsLeft] or [ShoeStatsRight].
 */
interface StatsResponse
