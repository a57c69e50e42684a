/*
 * Turns callback-based network tasks for firmware checking and downloading into suspending calls.
 * Each method switches to the IO dispatcher, starts a timeout and suspends on a cancellable
 * continuation. It then builds a callback that holds the continuation and dispatches a fetch task
 * on the NETWORK executor, and the callback later resumes the continuation with a result. Timeouts
 * become error results instead of exceptions. The download callback uses the injected converter to
 * compare the expected checksum with one computed from the received bytes.
 */
package firmware

import adapt.model.FirmwareUpdate
import app.concurrent2.ExecutorType
import app.firmware.FetchFirmwareBytesTask
import app.firmware.FetchFirmwareInfoTask
import app.firmware.FirmwareServiceHolder
import app.network.callback.Callback
import firmware2.FirmwareCheckStatus
import firmware2.FirmwareDownload
import firmware3.TextConverter
import firmware3.Version
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * [FirmwareRepository] implementation using kotlin coroutines.
 */
class FirmwareRepositoryImpl(private val api: TextConverter) :
    FirmwareRepository {

    private val networkClient = FirmwareServiceHolder.instance

    override suspend fun checkFirmware(currentVersion: Version): FirmwareCheckStatus {
        return withContext(Dispatchers.IO) {
            // A null from the ten-second timeout is mapped to ErrorOccurred below, so callers get
            // a status rather than a TimeoutCancellationException.
            withTimeoutOrNull(10000L) {
                suspendCancellableCoroutine<FirmwareCheckStatus> { continuation ->
                    val networkCallback: Callback<FirmwareUpdate> = CheckFirmwareCallback(
                        continuation,
                        currentVersion
                    )
                    val task = FetchFirmwareInfoTask(networkCallback, currentVersion)
                    // The task runs elsewhere, and the coroutine stays suspended until the
                    // callback resumes it or the timeout cancels it. Once the continuation is
                    // cancelled, a late resume is ignored.
                    ExecutorType.NETWORK.dispatch(task)

                }
            } ?: FirmwareCheckStatus.ErrorOccurred(currentVersion, "Timeout during call")
        }
    }

    override suspend fun downloadFirmware(updateAvailable: FirmwareCheckStatus.UpdateAvailable): FirmwareDownload {
        return try {
            withContext(Dispatchers.IO) {
                // Allows sixty seconds for the byte download, and expiry yields
                // FirmwareDownload.Error("Timed out").
                withTimeoutOrNull(60000L) {
                    suspendCancellableCoroutine<FirmwareDownload> { fbContinuation ->
                        val networkCallback: Callback<ByteArray> = ChecksumCallback(
                            this@FirmwareRepositoryImpl,
                            updateAvailable,
                            fbContinuation
                        )
                        val task = FetchFirmwareBytesTask(
                            networkCallback,
                            updateAvailable.urlForUpdate
                        )
                        ExecutorType.NETWORK.dispatch(task)
                    }
                }
            } ?: FirmwareDownload.Error("Timed out")
        } catch (e: CancellationException) {
            // Rethrown so that cancellation of the caller still propagates instead of being turned
            // into an Error result.
            throw e
        } catch (e: Throwable) {
            // Any other throwable raised within this block becomes an Error holding the
            // throwable's string form.
            FirmwareDownload.Error(e.toString())
        }
    }

    /**
     * Callback after checking for firmware update.
     */
    private class CheckFirmwareCallback(
        private val continuation: Continuation<FirmwareCheckStatus>,
        private val currentVersion: Version
    ) :
        Callback<FirmwareUpdate> {
        override fun onSuccess(response: FirmwareUpdate) {
            val updateAvailable = response.update
            val updatedVersion =
                if (response.version != null) Version(response.version)
                else null

            val isBeta = response.beta
            val forceUpdate = response.forceUpdate
            val md5Hash = response.md5
            val url = response.url
            // All four conditions must hold: the update is flagged, a version is present, the md5
            // is non-empty and the url is non-blank. For example, update=true with an empty md5
            // gives ErrorOccurred, while update=false gives UpToDate whatever the other fields
            // hold.
            val fcs = if (updateAvailable && updatedVersion != null && (md5Hash != null && md5Hash.isNotEmpty()) && (url != null && !url.isBlank())
            ) {
                FirmwareCheckStatus.UpdateAvailable(
                    currentVersion,
                    updateAvailable,
                    updatedVersion,
                    isBeta,
                    forceUpdate,
                    md5Hash,
                    url
                )
            } else if (updateAvailable) {
                FirmwareCheckStatus.ErrorOccurred(
                    currentVersion,
                    "updatedVersion or md5 or url not present"
                )
            } else {
                FirmwareCheckStatus.UpToDate(currentVersion)

            }
            continuation.resume(fcs)
        }

        override fun onFailure(e: Throwable) {
            // A null message becomes the text "null" through toString.
            val result = FirmwareCheckStatus.ErrorOccurred(currentVersion, e.message.toString())
            continuation.resume(result)
        }
    }

    /**
     * Callback after fetching firmware bytes. Validates that the recieved bytes match the expected
     * md5 conversion.
     */
    private class ChecksumCallback(
        private val repository: FirmwareRepositoryImpl,
        private val updateAvailable: FirmwareCheckStatus.UpdateAvailable,
        private val continuation: Continuation<FirmwareDownload>
    ) :
        Callback<ByteArray> {
        override fun onSuccess(response: ByteArray) {
            val expectedMd5: String = repository.api.convert(updateAvailable.fileMd5)
            val actualMd5: String = repository.api.encodeBytes(response)
            // Both values come from the converter: the expected one from the md5 in the update
            // check, and the actual one from the received bytes. Only an exact string match yields
            // the firmware file for updatedVersion.
            if (expectedMd5 == actualMd5) {
                continuation.resume(FirmwareDownload.FirmwareFile(updateAvailable.updatedVersion, response))
            } else {
                // A mismatch reports both values instead of the bytes.
                continuation.resume(FirmwareDownload.InvalidMD5(expectedMd5, actualMd5))
            }

        }

        override fun onFailure(e: Throwable) {
            continuation.resume(FirmwareDownload.Error(e.message.toString()))
        }
    }
}
