package com.jalsalix.flynet.core.exceptions

import java.io.IOException

/**
 * A network call that did not give the answer it should have; the downloader's failures extend it.
 */
open class NetworkResponseException : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
