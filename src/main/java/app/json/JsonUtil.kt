package app.json

import app.logging.Logger3

/**
 * Logs a message made of a prefix (a screen or a step) and a text, at debug level.
 */
object JsonUtil {
    fun send(prefix: String, message: String?, logger: Logger3) {
        logger.debug(prefix + message)
    }
}
