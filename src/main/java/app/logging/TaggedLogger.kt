package app.logging

import app.logging2.Logging

/**
 * Logging with a tag; by default level is DEBUG, flag false, the rest absent.
 */
interface TaggedLogger : Logging {
  fun recordLog(
      tag: String,
      message: String,
      logLevel: LogLevel = LogLevel.DEBUG,
      tags: Array<String>? = null,
      extras: Map<String, Any>? = null,
      throwable: Throwable? = null,
      flag: Boolean = false
  )
}
