/*
 * Declares debug, error and event logging; omitted arguments default to no throwable, no tag and
 * logExternal false.
 */
package com.jalsalix.innovation.android.bigfoot.ble

public interface BigfootCoreLogger {
  public fun debug(message: String, logExternal: Boolean = false, tag: String? = null)
  public fun error(
    message: String,
    error: Throwable? = null,
    logExternal: Boolean = false,
    tag: String? = null
  )
  public fun event(
    message: String,
    error: Throwable? = null,
    logExternal: Boolean = false,
    tag: String? = null
  )
}
