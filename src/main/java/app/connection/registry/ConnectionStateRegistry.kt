/*
 * Room DAO for TelemetryInfo rows in the telemetry table; its three reads filter on the
 * sync-in-progress flag, the prompted flag and the attempt count.
 */
package app.connection.registry

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import telemetry2.TelemetryInfo

@Dao
interface ConnectionStateRegistry {

    @Insert
    fun addStates(vararg states: TelemetryInfo)

    /**
     * A row qualifies only if both flags are 0 and it has fewer than 4 attempts, so a count of 3
     * is returned but 4 is not; at most 100 rows come back.
     */
    @Query("SELECT * FROM nike_telemetry WHERE sync_in_progress == 0 AND prompted_sync == 0 AND attempt_to_sync_count < 4 LIMIT 100")
    fun getStates(): List<TelemetryInfo>

    /**
     * Like getStates but ignores prompted_sync.
     */
    @Query("SELECT * FROM nike_telemetry WHERE sync_in_progress == 0 AND attempt_to_sync_count < 4 LIMIT 100")
    fun getActiveStates(): List<TelemetryInfo>

    /**
     * No row limit here.
     */
    @Query("SELECT * FROM nike_telemetry WHERE sync_in_progress == 1 OR prompted_sync == 1")
    fun getInactiveStates(): List<TelemetryInfo>

    @Delete
    fun removeStates(vararg states: TelemetryInfo)

    /**
     * Writes the given rows over the stored rows with matching keys.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun clearStates(vararg states: TelemetryInfo)

}
