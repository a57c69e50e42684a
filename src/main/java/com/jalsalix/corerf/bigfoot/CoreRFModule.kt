/*
 * Routes CoreRF logging and the Android Application through values passed once to init, and
 * exposes both as package-internal top-level values. The logger object forwards each call to the
 * injected library logger, prefixes tags with CoreRF, and picks the non-private-data variant when
 * logExternal is set. init must run before any logging call or application read, because reading
 * an unset lateinit field throws.
 */
package com.jalsalix.corerf.bigfoot

import android.app.Application
import com.jalsalix.log.nikeliblog.NikeLibLogger

internal val logger: CoreRFLogger = CoreRFModule.coreRFLogger
internal val application: Application by lazy { CoreRFModule.application }

object CoreRFModule {

    private lateinit var internalApplication: Application
    /**
     * The first read caches internalApplication, so a later init with another Application does not
     * change what this returns.
     */
    val application by lazy { internalApplication }

    private lateinit var nikeLibLogger: NikeLibLogger

    fun init(application: Application, nikeLibLogger: NikeLibLogger) {
        this.nikeLibLogger = nikeLibLogger
        this.internalApplication = application
    }

     internal val coreRFLogger: CoreRFLogger = object : CoreRFLogger {
        override fun breadcrumb(message: String) {
            nikeLibLogger.breadCrumb(message)
        }

        override fun event(message: String, error: Throwable?, logExternal: Boolean, tag: String?) {
            // A tag of "Scan" becomes "CoreRF|Scan"; a null tag gives plain "CoreRF".
            val actualTag = tag?.let { "CoreRF|$it" } ?: "CoreRF"
            return if (logExternal) {
                error?.let { nikeLibLogger.warnWithNonPrivateData(actualTag, message, it) } ?: nikeLibLogger.warnWithNonPrivateData(actualTag, message)
            } else {
                error?.let { nikeLibLogger.debug(actualTag, message, it) } ?: nikeLibLogger.debug(actualTag, message)
            }
        }

        // Uses the same routing as event: external calls are logged as warnings, all others at
        // debug level.
        override fun debug(message: String, error: Throwable?, logExternal: Boolean, tag: String?) {
            event(message, error = error, logExternal = logExternal, tag = tag)
        }

        override fun error(message: String, error: Throwable?, logExternal: Boolean, tag: String?) {
            val actualTag = tag?.let { "CoreRF|$it" } ?: "CoreRF"
            return if (logExternal) {
                error?.let { nikeLibLogger.errorWithNonPrivateData(actualTag, message, it) } ?: nikeLibLogger.errorWithNonPrivateData(actualTag, message)
            } else {
                error?.let { nikeLibLogger.error(actualTag, message, it) } ?: nikeLibLogger.error(actualTag, message)
            }
        }
    }
}
