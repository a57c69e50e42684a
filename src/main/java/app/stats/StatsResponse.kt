package app.stats

/**
 * One shoe's stats as the stats stream takes them: the left or the right shoe's.
 */
interface StatsResponse
