/*
 * Adds two module-based log overloads to the extended logger interface, one with a lazy message
 * lambda and one with a plain string; both default to DEBUG level, no tags, no data and logToCloud
 * false.
 */
package com.jalsalix.adapt

import app.logging.LogLevel
import com.jalsalix.log.nikeliblog.NikeLibLogger

/**
 *  A simplified wrapper for [NikeLibLogger]
 */
interface INikeLogger : NikeLibLogger {
    fun log(
        module: String,
        message: () -> String,
        logLevel: LogLevel = LogLevel.DEBUG,
        tags: Array<out String>? = null,
        additionalData: Map<String, Any?>? = null,
        throwable: Throwable? = null,
        logToCloud: Boolean = false
    )

    fun log(
        module: String,
        message: String,
        logLevel: LogLevel = LogLevel.DEBUG,
        tags: Array<out String>? = null,
        additionalData: Map<String, Any?>? = null,
        throwable: Throwable? = null,
        logToCloud: Boolean = false)
}
