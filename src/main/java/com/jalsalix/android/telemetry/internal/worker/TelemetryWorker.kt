/*
 * WorkManager worker that posts stored telemetry rows as JSON batches over HTTP and updates the
 * table by outcome. doWork observes Telemetry so a latch opens once it is ready, waits up to 5
 * seconds, resets flags on inactive rows, then marks active rows in pages before posting each
 * page. Uploaded rows are deleted, and failed rows are reset or dropped by attempt count. When no
 * active rows remain, the unique work under Telemetry.tag() is cancelled.
 */
package com.jalsalix.android.telemetry.internal.worker

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import gzip.HttpClientHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import telemetry.core.Telemetry
import telemetry.json.toJson
import telemetry2.TelemetryInfo
import java.util.Observable
import java.util.Observer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class TelemetryWorker(context: Context, workerParams: WorkerParameters):
    Worker(context, workerParams),
    Observer {

    companion object

    /**
     * The latch can be released from doWork or from update. Extra countDown calls on a zero latch
     * do nothing.
     */
    private val initLatch: CountDownLatch = CountDownLatch(1)

    override fun doWork(): Result {
        return runCatching {
            Telemetry.addObserver(this)
            if (Telemetry.isReady) {
                initLatch.countDown()
            }

            val eventModel = Telemetry.telemetryGatekeeper

            if (eventModel.evaluate() == false) {
                // The early return exits doWork from inside the inline runCatching and skips the
                // trailing also, so the observer is removed here explicitly.
                Telemetry.deleteObserver(this)
                Telemetry.database.close()

                return Result.success()
            }

            // The await result is ignored, so after 5 seconds the upload proceeds even if
            // Telemetry never reported ready.
            initLatch.await(5, TimeUnit.SECONDS)
            clearFlags()

            buildBatches().forEach { uploadBatch(it) }

            if (Telemetry.database.telemetryDao().getActiveStates().isEmpty()) {
                WorkManager.getInstance(applicationContext).cancelUniqueWork(Telemetry.tag())
            }

            Result.success()
        }.also { Telemetry.deleteObserver(this) }.getOrDefault(Result.failure())
    }

    private fun buildBatches(): List<List<TelemetryInfo>> {
        val retVal = mutableListOf<List<TelemetryInfo>>()

        Telemetry.database.telemetryDao().apply {

            var keepGoing = true
            var states = getActiveStates()

            while (keepGoing) {
                // Exactly 100 rows counts as a full page and triggers another fetch. Any other
                // size, including 0, ends the loop after that batch is added, so the last batch
                // may be empty.
                keepGoing = (states.size == 100)

                val batch = mutableListOf<TelemetryInfo>()

                states.forEach { telemetryInfo ->
                    val attempts = telemetryInfo.attemptsToSync

                    batch.add(
                        telemetryInfo.copy(
                            syncInProgress = true,
                            promptedSync = true,
                            attemptsToSync = attempts + 1
                        )
                    )
                }

                // Copies are saved before the next fetch with attemptsToSync raised by one, so
                // each batching counts as one attempt.
                clearStates(*batch.toTypedArray())

                retVal.add(batch)
                states = getStates()
            }
        }

        return retVal
    }

    private fun clearFlags() {
        Telemetry.database.telemetryDao().apply {
            clearStates(
                *getInactiveStates().map { telemetryInfo ->
                    telemetryInfo.copy(
                        syncInProgress = false,
                        promptedSync = false
                    )
                }.toTypedArray()
            )
        }
    }

    /**
     * An empty payload counts as success without a request. Otherwise the result is true only for
     * a successful HTTP response, and any exception leaves it false.
     */
    private fun uploadBatch(payload: List<TelemetryInfo>): Boolean {
        var retVal: Boolean
        val registry = Telemetry.database.telemetryDao()

        if (payload.isEmpty()) {
            retVal = true
        } else {
            retVal = false
            runCatching {
                val client = HttpClientHolder.client
                val request = Request.Builder()
                    .url("https://insights-collector.newrelic.com/v1/accounts/YOUR_ACCOUNT_ID/events")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Insert-Key", Telemetry.apiKey)
                    .post(payload.toJson().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .build()

                retVal = client
                    .newCall(request)
                    .execute()
                    .use { it.isSuccessful }
            }
        }

        if (retVal == true) {
            registry.removeStates(*payload.toTypedArray())
        } else {
            registry.apply {
                // After a failure, rows with more than 3 attempts are dropped. The rest get
                // their flags cleared so a later run can pick them up.
                val withAttempsExceeded = payload.filter { it.attemptsToSync > 3 }
                // For example, a row that entered buildBatches at 3 now holds 4 and is dropped,
                // while one that entered at 2 holds 3 and is reset.
                val withAttempsNotExceeded = payload.filter { it.attemptsToSync <= 3 }
                clearStates(*withAttempsNotExceeded.map { tel ->
                    tel.copy(
                        syncInProgress = false,
                        promptedSync = false)
                }.toTypedArray())
                removeStates(*withAttempsExceeded.toTypedArray())
            }
        }

        return when (retVal) {
            true -> true
            else -> false
        }
    }

    /**
     * Readiness is checked here rather than trusting the notification, and arg is not used.
     */
    override fun update(o: Observable, arg: Any) {
        if (o is Telemetry && Telemetry.isReady) {
            initLatch.countDown()
        }
    }
}
