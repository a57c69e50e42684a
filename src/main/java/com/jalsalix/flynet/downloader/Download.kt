/*
 * Downloads one HTTP resource into a target file by way of a temporary sibling file, with optional
 * resuming and digest checking. execute checks inputs, builds a per-call client carrying a
 * conditional or Range header, acts on the status code, checks free storage and passes the body to
 * saveFileToDisk. saveFileToDisk streams the body into the temporary file, hashing it when a
 * verification type is set, and reports throttled progress. It then checks the digest and renames
 * the temporary file onto the target. The temporary file outlives a failed run, so a later run
 * with resume set can append to it.
 */
package com.jalsalix.flynet.downloader

import android.os.SystemClock
import com.jalsalix.flynet.core.NetworkState
import com.jalsalix.flynet.core.exceptions.NetworkResponseException
import com.jalsalix.flynet.core.exceptions.NoNetworkException
import com.jalsalix.networking.downloader.exceptions.OutOfSpaceException
import com.jalsalix.networking.downloader.exceptions.PartialDownloadException
import com.jalsalix.networking.downloader.exceptions.VerificationException
import com.jalsalix.networking.downloader.verification.VerificationType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.AppendedFileHashingSink
import okio.BufferedSource
import okio.Okio

internal class Download(
    private val networkState: NetworkState,
    private val client: OkHttpClient,
    private val url: HttpUrl,
    private val file: File,
    private val resume: Boolean = false,
    private val etag: String? = null,
    private val checksum: String? = null,
    private val verificationType: VerificationType = VerificationType.NONE,
    private val progressListener: DownloadProgressListener? = null
) {
    /**
     * Holds bytes until the whole body is written and verified; its length on disk is the resume
     * offset.
     */
    private val inProcessFile = File(file.absolutePath + ".nikedownload")

    /**
     * Returns the status code and ETag, or throws on a failed call, an unexpected status, a
     * missing ETag or too little space.
     */
    fun execute(): DownloadResponse {
        verifyInputs()

        // A builder derived from the shared client, so interceptors added here affect only this
        // download.
        val downloadClient = client.newBuilder()
        var offset = 0L
        var resuming = false

        // Resuming happens only when no etag is given; with an etag, an If-None-Match header is
        // added instead and the Range branch is skipped.
        if (etag == null || downloadClient.addInterceptor { chain ->
                val newRequest = chain.request().newBuilder()
                    .addHeader("If-None-Match", etag)
                    .build()
                chain.proceed(newRequest)
            } == null) {
            // An empty or missing temporary file means a fresh download, so no Range header is
            // sent.
            if (resume && inProcessFile.exists() && inProcessFile.length() > 0L) {
                offset = inProcessFile.length()
                resuming = true

                // For example, 1000 bytes already on disk gives the header "bytes=1000-".
                downloadClient.addInterceptor { chain ->
                    val newRequest = chain.request().newBuilder()
                        .addHeader("Range", "bytes=$offset-")
                        .build()
                    chain.proceed(newRequest)
                }
            }
        }

        val request = Request.Builder()
            .url(url)
            .build()

        val response = try {
            downloadClient.build().newCall(request).execute()
        } catch (throwable: Throwable) {
            throw NetworkResponseException("Error on Network Request!", throwable)
        }

        response.use {
            when (response.code()) {
                // A 200 reply to a Range request means the server sent the whole body, so the
                // partial file is dropped and writing restarts at offset 0 without appending.
                200 -> { // Regular Download
                    if (resuming) {
                        inProcessFile.delete()
                        resuming = false
                        offset = 0L
                    }
                }
                206 -> { // Partial Download
                    // A partial body is only usable when we asked for it and know its offset.
                    if (!resuming) {
                        throw NetworkResponseException("Server sent a partial file, but we expected a complete file!")
                    }
                }
                304 -> { // Not Modified
                    // Nothing is written; the caller keeps its own copy and gets its etag back.
                    return DownloadResponse(response.code(), etag ?: "")
                }
            }

            // Codes other than 200 and 206 reach here, and any outside 2xx fail.
            if (!response.isSuccessful) {
                throw NetworkResponseException("Http request failed with: ${response.code()}")
            }

            // Every written download must carry an ETag, which is returned for later conditional
            // requests.
            val responseEtag = response.header("ETag") ?: throw NetworkResponseException("No ETag found in response")
            val bodyLength = response.body()?.contentLength() ?: -1L
            // Assume 20MB when the server does not report a length
            val bytesTotal = if (bodyLength < 0) 20L * 1024 * 1024 else bodyLength

            val availableSpace = DownloadUtils.getAvailableInternalMemorySize()

            // The check uses the body length alone, not the bytes already on disk; with no
            // reported length, 20971520 bytes must be free.
            if (availableSpace < bytesTotal) {
                throw OutOfSpaceException("not enough space to download file. required: $bytesTotal, available: $availableSpace")
            }

            // The source is closed after saving, and a missing body fails the download.
            response.body()?.source()?.use {
                saveFileToDisk(it, offset, bytesTotal, resuming)
            } ?: throw NetworkResponseException("Unable to read remote stream")

            return DownloadResponse(response.code(), responseEtag)
        }
    }

    private fun verifyInputs() {
        // A target that does not exist yet is allowed; only a directory path is rejected.
        if (file.isDirectory) throw IllegalArgumentException("File reference must point to a file path")

        // Any digest check needs a non-empty expected value to compare against.
        if (verificationType != VerificationType.NONE && (checksum == null || checksum.isEmpty())) {
            throw IllegalArgumentException("Missing checksum for verificationType $verificationType")
        }

        // Checked last, so bad arguments are reported even when offline.
        if (!networkState.isConnected()) {
            throw NoNetworkException("Valid network not found")
        }
    }

    /**
     * Writes to the temporary file, checks the digest, then replaces the target; an IOException
     * becomes a PartialDownloadException carrying the temporary file so it can be resumed.
     */
    private fun saveFileToDisk(source: BufferedSource, fileOffset: Long, bytesTotal: Long, resuming: Boolean) {
        try {
            // Append mode when resuming keeps the bytes before the offset.
            var fileSink = Okio.sink(FileOutputStream(inProcessFile, resuming))

            fileSink = when (verificationType) {
                VerificationType.MD5 -> AppendedFileHashingSink.md5(fileSink)
                VerificationType.SHA1 -> AppendedFileHashingSink.sha1(fileSink)
                VerificationType.SHA256 -> AppendedFileHashingSink.sha256(fileSink)
                VerificationType.SHA512 -> AppendedFileHashingSink.sha512(fileSink)
                VerificationType.NONE -> fileSink
            }

            Okio.buffer(fileSink).use {
                // The digest must cover the whole file, so bytes from the earlier run are hashed
                // before new ones go through the sink.
                if (resuming && verificationType != VerificationType.NONE) {
                    // Feed the already downloaded part into the digest before appending
                    val resumeSource = Okio.buffer(Okio.source(FileInputStream(inProcessFile)))
                    val messageDigest = (fileSink as AppendedFileHashingSink).messageDigest

                    val buffer = ByteArray(BUFFER_SIZE.toInt())

                    var bytesRead = resumeSource.read(buffer)
                    while (bytesRead != -1) {
                        messageDigest.update(buffer, 0, bytesRead)
                        bytesRead = resumeSource.read(buffer)
                    }
                    resumeSource.close()
                }

                var totalBytesRead = fileOffset
                // On a 206 the content length covers only the remaining bytes, so the total adds
                // the offset: 1000 on disk plus 500 remaining gives 1500.
                val totalBytesToRead = fileOffset + bytesTotal
                var lastTime = 0L

                var read = source.read(it.buffer(), BUFFER_SIZE)
                while (read != -1L) {
                    totalBytesRead += read

                    if (progressListener != null) {
                        val currentTime = SystemClock.uptimeMillis()
                        // Reports at most once every 250 ms.
                        if (currentTime - lastTime > PROGRESS_LISTENER_DELTA_MS) {
                            progressListener.progress(totalBytesRead, totalBytesToRead)
                            lastTime = currentTime
                        }
                    }

                    read = source.read(it.buffer(), BUFFER_SIZE)
                }
                // Passing the same value twice marks completion even when the expected total was
                // the 20MB guess.
                progressListener?.progress(totalBytesRead, totalBytesRead)
            }

            // Runs after the buffered sink is closed, so every byte has reached the digest.
            if (fileSink is AppendedFileHashingSink) {
                verifyFileChecksum(fileSink)
            }

            // An existing target is removed first so the rename can take its place.
            if (file.exists() && !file.delete()) {
                throw NetworkResponseException("Unable to overwrite file: ${file.absolutePath}")
            }

            if (!inProcessFile.renameTo(file)) {
                throw NetworkResponseException("Unable to rename from ${inProcessFile.absolutePath} to ${file.absolutePath}")
            }
        } catch (e: IOException) {
            throw PartialDownloadException("Partial download, socket timeout!", inProcessFile, e)
        }
    }

    private fun verifyFileChecksum(hashingSink: AppendedFileHashingSink) {
        // Both sides are upper-cased, so "ab12" and "AB12" match.
        val computed = hashingSink.hash().hex().toUpperCase(Locale.ROOT)
        val expected = checksum?.toUpperCase(Locale.ROOT)

        if (expected != computed) {
            // The bad bytes are removed so a later resume cannot build on them.
            inProcessFile.delete()
            throw VerificationException("Checksum failed. Expected \"$expected\", got \"$computed\"")
        }
    }

    companion object {
        private const val PROGRESS_LISTENER_DELTA_MS = 250
        private const val BUFFER_SIZE = 8 * 1024L // 8KB
    }
}
