/*
 * Wraps a throwable, and the one-argument constructor substitutes fixed text when its message is
 * null.
 */
package app.network2

data class NordaNorNetworkException(override val cause: Throwable, override val message: String): Exception(message, cause) {
    constructor(e: Throwable): this(e, e.message ?: "A Network Error Occurred")
}
