/*
 * Result of a download: the HTTP status code and the ETag for the stored content.
 */
package com.jalsalix.flynet.downloader

data class DownloadResponse(val code: Int, val etag: String)
