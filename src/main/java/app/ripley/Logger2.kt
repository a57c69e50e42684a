/*
 * Logging contract with message, error, detailed and info levels. throwable, key and isReportable
 * are optional; AppContext.logger holds an instance.
 */
package app.ripley

interface Logger2 {
    fun logMessage(
        message: String,
        throwable: Throwable? = null,
        key: String? = null,
    )

    fun logError(
        message: String,
        throwable: Throwable? = null,
        isReportable: Boolean = false,
        key: String? = null,
    )

    fun logDetailed(
        message: String,
        throwable: Throwable? = null,
        isReportable: Boolean = false,
        key: String? = null,
    )

    fun logInfo(message: String)
}
