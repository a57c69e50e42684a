package com.jalsalix.networking.downloader.exceptions

import com.jalsalix.flynet.core.exceptions.NetworkResponseException

import java.io.File

/**
 * Exception thrown when a download completed only partially.
 *
 * @param message Specific details about the exception.
 * @param inProcessFile The partially downloaded file.
 * @param cause Throwable providing details about what caused this exception to be thrown.
 */
class PartialDownloadException(message: String, val inProcessFile: File, cause: Throwable) : NetworkResponseException(message, cause)
