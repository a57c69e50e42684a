package app.json

import app.logging.Logger3

/**
 * Joins a label and a value (a screen name, an error message) into one breadcrumb on the app's
 * logger.
 */
object JsonUtil {

    @JvmStatic
    fun send(label: String, value: String?, logger: Logger3) = logger.logBreadcrumb(label + value)
}
