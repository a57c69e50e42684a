package app.logging

/**
 * The app's log: tagged entries, plus errors that are reported with their cause and timings.
 */
interface ErrorLog : TaggedLogger {
    fun logErrorWithCause(tag: String, msg: String?, throwable: Throwable)

    fun logTiming(msg: String, duration: Long)
}
