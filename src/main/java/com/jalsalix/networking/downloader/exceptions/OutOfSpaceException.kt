/*
 * A NetworkResponseException subtype with no state of its own, whose constructors forward a
 * message, a cause, or both.
 */
package com.jalsalix.networking.downloader.exceptions

import com.jalsalix.flynet.core.exceptions.NetworkResponseException

class OutOfSpaceException : NetworkResponseException {

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
