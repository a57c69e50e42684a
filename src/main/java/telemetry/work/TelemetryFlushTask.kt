/*
 * Stores a batch of telemetry records. When the stored total reaches 100, it marks every stored
 * record as prompted for sync and schedules a one-time TelemetryWorker. The insert, the count and
 * the rewrite all run under TelemetryLock, so other code holding that lock cannot interleave with
 * them.
 */
package telemetry.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jalsalix.android.telemetry.internal.database.TelemetryDatabase
import com.jalsalix.android.telemetry.internal.worker.TelemetryWorker
import telemetry2.TelemetryInfo

class TelemetryFlushTask(
    private val context: Context,
    private val databaseName: String,
    private val records: List<TelemetryInfo>,
    private val tag: String,
) : () -> Unit {

    override fun invoke() = synchronized(TelemetryLock.lock) {
        val db = TelemetryDatabase.getInstance(context, databaseName)
        // The given records are stored first, so the count includes them. Only an
        // exact count of 100 triggers the rewrite and the scheduling.
        db.telemetryDao().let { dao ->

            dao.addStates(*records.toTypedArray())

            // Check the count of remaining records
            dao.getStates().let { remaining ->
                // At 100 stored records, update them and schedule the telemetry worker

                if (remaining.size == 100) {
                    // Passes every stored row back with syncInProgress set to false and
                    // promptedSync set to true.
                    dao.clearStates(
                        *remaining.map {
                            it.copy(
                                syncInProgress = false,
                                promptedSync = true,
                            )
                        }.toTypedArray()
                    )

                    // The request needs a network that is not roaming, and it explicitly does not
                    // wait for the battery to be out of the low state.
                    OneTimeWorkRequest.Builder(TelemetryWorker::class.java)
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.NOT_ROAMING)
                                .setRequiresBatteryNotLow(false)
                                .build()
                        )
                        .build()
                        .also {
                            // Unique work keyed by tag with APPEND chains this request after any
                            // pending work under the same tag instead of replacing it.
                            WorkManager.getInstance(context).enqueueUniqueWork(
                                tag,
                                ExistingWorkPolicy.APPEND,
                                it,
                            )
                        }
                }
            }
        }
    }
}
