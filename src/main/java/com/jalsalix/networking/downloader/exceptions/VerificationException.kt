/*
 * Adds no fields of its own; each of its three constructors forwards a message, a cause, or both
 * to NetworkResponseException.
 */
package com.jalsalix.networking.downloader.exceptions

import com.jalsalix.flynet.core.exceptions.NetworkResponseException

/**
 * Exception thrown when file verification fails.
 */
class VerificationException : NetworkResponseException {

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
