/*
 * Declares the logging calls CoreRF code uses; the detailed levels default to no throwable, no tag
 * and logExternal false.
 */
package com.jalsalix.corerf.bigfoot

interface CoreRFLogger {
    fun breadcrumb(message: String)
    fun debug(message: String, error: Throwable? = null, logExternal: Boolean = false, tag: String? = null)
    fun error(message: String, error: Throwable? = null, logExternal: Boolean = false, tag: String? = null)
    fun event(message: String, error: Throwable? = null, logExternal: Boolean = false, tag: String? = null)
}
