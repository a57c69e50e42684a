/*
 * Declares the logging calls callers use: debug, warn and error, each with an overload taking a
 * cause; non-private warn and error variants that can also carry a map of extra data; and named
 * breadcrumbs with optional details.
 */
package com.jalsalix.log.nikeliblog

interface NikeLibLogger {

    fun debug(tag: String, msg: String?)

    fun debug(tag: String, msg: String?, cause: Throwable)

    /**
     * Takes a lambda that returns Unit, so the lambda itself must produce any log output.
     */
    fun heavyLog(createLog: () -> Unit)

    fun warn(tag: String, msg: String?)

    fun warn(tag: String, msg: String?, cause: Throwable)

    fun error(tag: String, msg: String?)

    fun error(tag: String, msg: String?, cause: Throwable)

    fun warnWithNonPrivateData(tag: String, msg: String?)

    fun warnWithNonPrivateData(tag: String, msg: String?, cause: Throwable)

    fun warnWithNonPrivateData(tag: String, msg: String?, cause: Throwable, additionalData: Map<String, Any?>)

    fun errorWithNonPrivateData(tag: String, msg: String?)

    fun errorWithNonPrivateData(tag: String, msg: String?, cause: Throwable)

    fun errorWithNonPrivateData(tag: String, msg: String?, cause: Throwable, additionalData: Map<String, Any?>)

    fun breadCrumb(name: String)

    fun breadCrumb(name: String, details: Map<String, Any?>)
}
