/*
 * Contract for sending a leveled, tagged log entry, with an optional detail map and throwable, to
 * an outside reporter.
 */
package com.jalsalix.adapt

import app.logging.LogLevel

/**
 * Abstraction for External reporters.
 */
interface ExternalReporter {

    fun log(logLevel: LogLevel,
            tag: String,
            message: String,
            additionalDetails: Map<String, Any?>? = null,
            throwable: Throwable? = null)
}
