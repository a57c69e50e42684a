/*
 * Provides the library's shared BigfootCoreLogger, built lazily on first access, which forwards
 * each call to the NikeLibLogger stored in BigfootCoreModule. Since that logger is read at call
 * time, logging before BigfootCoreModule.init throws. logExternal selects the WithNonPrivateData
 * variants over the plain ones.
 */
@file:JvmName("BigfootCoreModuleKt")

package com.jalsalix.innovation.android.bigfoot.ble

val logger: BigfootCoreLogger by lazy {
    object : BigfootCoreLogger {

        override fun event(message: String, error: Throwable?, logExternal: Boolean, tag: String?) {
            // A null tag gives "BigfootCore"; a tag such as "scan" gives "BigfootCore|scan".
            val logTag = when (tag) {
                null -> "BigfootCore"
                else -> "BigfootCore|$tag"
            }

            // Events go out at warn level when external and at debug level otherwise.
            if (logExternal) {
                // The elvis branch covers a null error, logging the message without a throwable.
                error?.let {
                    BigfootCoreModule.nikeLogger.warnWithNonPrivateData(logTag, message, error)
                } ?: BigfootCoreModule.nikeLogger.warnWithNonPrivateData(logTag, message)
            } else {
                error?.let {
                    BigfootCoreModule.nikeLogger.debug(logTag, message, error)
                } ?: BigfootCoreModule.nikeLogger.debug(logTag, message)
            }
        }

        /**
         * Passes no throwable, so the level still follows logExternal: warn when external, debug
         * when not.
         */
        override fun debug(message: String, logExternal: Boolean, tag: String?) {
            this.event(message, null, logExternal, tag)
        }

        override fun error(message: String, error: Throwable?, logExternal: Boolean, tag: String?) {
            val logTag = when (tag) {
                null -> "BigfootCore"
                else -> "BigfootCore|$tag"
            }

            // Unlike event, both branches log at error level and differ only in the
            // WithNonPrivateData variant.
            if (logExternal) {
                error?.let {
                    BigfootCoreModule.nikeLogger.errorWithNonPrivateData(logTag, message, error)
                } ?: BigfootCoreModule.nikeLogger.errorWithNonPrivateData(logTag, message)
            } else {
                error?.let {
                    BigfootCoreModule.nikeLogger.error(logTag, message, error)
                } ?: BigfootCoreModule.nikeLogger.error(logTag, message)
            }
        }
    }
}
