/*
 * Callback that receives bytes written so far and the expected total, which may be a guess; the
 * last call passes equal values.
 */
package com.jalsalix.flynet.downloader

interface DownloadProgressListener {
    fun progress(bytesRead: Long, bytesTotal: Long)
}
