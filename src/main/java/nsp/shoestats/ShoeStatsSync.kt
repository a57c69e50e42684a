package nsp.shoestats

import app.stats.ShoeStats

/**
 * ShoeStats Synchronization
 *
 */
interface ShoeStatsSync {

    /**
     * Synchronizes shoe statistics data to the cloud
     *
     * @param stats the stats to sync
     *
     * @return false if the request failed
     */
    suspend fun syncShoeStats(stats: ShoeStats) : Boolean

    /**
     * Constant shared through the interface, reachable as ShoeStatsSync.STATE_IDLE.
     */
    companion object {
        const val STATE_IDLE = 0
    }
}
