/*
 * Sends each log call to the Android log, to an in-memory list of records and, for the breadcrumb
 * and NonPrivateData variants, to an external reporter. Every level method first splits its tag
 * with extractModule, then passes the module, message and tag parts through log to printLog.
 * printLog builds the logcat tag, prints the message in chunks, queues any cloud report on one
 * background thread and appends a LogInfo record. initialize sets the base tag and the reporter,
 * and it must run before any breadcrumb or cloud-bound call touches the lateinit reporter.
 */
package com.jalsalix.adapt

import app.logging.LogLevel
import android.os.Build
import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Vector
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.regex.Pattern

object NikeLogger : INikeLogger {

  /**
   * A Vector, so appends from several threads are synchronized; the setter is private, so callers
   * can read the records but cannot swap the list.
   */
  var logArrayList = Vector<LogInfo>()
    private set

  private const val MAX_LOG_LENGTH = 4000
  /**
   * Matches trailing anonymous-class suffixes such as "$1$2" on a class name.
   */
  private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")

  /**
   * Depth into a fresh Throwable's stack at which getTag expects to find the frame whose class
   * names the tag.
   */
  private const val CALL_STACK_INDEX = 5
  private const val MAX_TAG_LENGTH = 23

  private var tag: String? = null

  /**
   * One background-priority thread, so cloud reports leave the caller's thread and still go out in
   * the order they were queued.
   */
  private val newRelicExecutor = Executors.newSingleThreadExecutor(
    ThreadFactory { runnable ->
      Thread({
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
      }, "NewRelic")
    }
  )

  /**
   * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException, which
   * breadCrumb passes to its caller.
   */
  private lateinit var externalReporter: ExternalReporter

  override fun breadCrumb(name: String) {
    // The "Bread_Crumb" constant has no "|", so the module is the whole string and no extra tag
    // parts are passed.
    val (normalizedModuleName) = extractModule("Bread_Crumb")
    log(normalizedModuleName, name, LogLevel.INFO)
    // Reported at DEBUG under "breadcrumb", even though the local copy is logged at INFO.
    externalReporter.log(LogLevel.DEBUG, "breadcrumb", name)
  }

  override fun breadCrumb(name: String, details: Map<String, Any?>) {
    val (normalizedModuleName) = extractModule("Bread_Crumb")
    log(normalizedModuleName, name + "\n" + details, LogLevel.INFO)
    externalReporter.log(LogLevel.DEBUG, "breadcrumb", name, details)
  }

  override fun debug(tag: String, msg: String?) {
    // For "Net|Http" this gives module "Net" and tag part "Http"; with no "|", both are the whole
    // tag. A null msg falls back to the tag part.
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.DEBUG,
      strippedTag.split("|").toTypedArray()
    )
  }

  override fun debug(tag: String, msg: String?, cause: Throwable) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.DEBUG,
      strippedTag.split("|").toTypedArray(),
      throwable = cause
    )
  }

  override fun error(tag: String, msg: String?) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.ERROR,
      strippedTag.split("|").toTypedArray()
    )
  }

  override fun error(tag: String, msg: String?, cause: Throwable) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.ERROR,
      strippedTag.split("|").toTypedArray(),
      throwable = cause
    )
  }

  override fun errorWithNonPrivateData(tag: String, msg: String?) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    // logToCloud is what separates these variants from error and warn, which stay on the device.
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.ERROR,
      strippedTag.split("|").toTypedArray(),
      logToCloud = true
    )
  }

  override fun errorWithNonPrivateData(tag: String, msg: String?, cause: Throwable) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.ERROR,
      strippedTag.split("|").toTypedArray(),
      throwable = cause,
      logToCloud = true
    )
  }

  override fun errorWithNonPrivateData(
    tag: String,
    msg: String?,
    cause: Throwable,
    additionalData: Map<String, Any?>
  ) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.ERROR,
      strippedTag.split("|").toTypedArray(),
      additionalData,
      cause,
      true
    )
  }

  override fun warn(tag: String, msg: String?) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.WARN,
      strippedTag.split("|").toTypedArray()
    )
  }

  override fun warn(tag: String, msg: String?, cause: Throwable) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.WARN,
      strippedTag.split("|").toTypedArray(),
      throwable = cause
    )
  }

  override fun warnWithNonPrivateData(tag: String, msg: String?) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.WARN,
      strippedTag.split("|").toTypedArray(),
      logToCloud = true
    )
  }

  override fun warnWithNonPrivateData(tag: String, msg: String?, cause: Throwable) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.WARN,
      strippedTag.split("|").toTypedArray(),
      throwable = cause,
      logToCloud = true
    )
  }

  override fun warnWithNonPrivateData(
    tag: String,
    msg: String?,
    cause: Throwable,
    additionalData: Map<String, Any?>
  ) {
    val (normalizedModuleName, strippedTag) = extractModule(tag)
    log(
      normalizedModuleName,
      msg ?: strippedTag,
      LogLevel.WARN,
      strippedTag.split("|").toTypedArray(),
      additionalData,
      cause,
      true
    )
  }

  override fun log(
    module: String,
    message: String,
    logLevel: LogLevel,
    tags: Array<out String>?,
    additionalData: Map<String, Any?>?,
    throwable: Throwable?,
    logToCloud: Boolean
  ) {
    // Named-argument callers take the interface defaults for every parameter they leave out.
    printLog(module, logLevel, tags, message, additionalData, throwable, logToCloud)
  }

  override fun heavyLog(createLog: () -> Unit) {
  }

  override fun log(
    module: String,
    message: () -> String,
    logLevel: LogLevel,
    tags: Array<out String>?,
    additionalData: Map<String, Any?>?,
    throwable: Throwable?,
    logToCloud: Boolean
  ) {
  }

  /**
   * Only the first two "|" pieces are kept, so "a|b|c" gives ("a", "b").
   */
  private fun extractModule(tag: String): Pair<String, String> {
    return if (tag.contains("|")) {
      val module = tag.split("|")
      Pair(module[0], module[1])
    } else {
      Pair(tag, tag)
    }
  }

  /**
   * A null tag makes getTag derive a tag from the caller's class on every call.
   */
  fun initialize(tag: String? = null, reporter: ExternalReporter) {
    this.tag = tag
    externalReporter = reporter
  }

  private fun printLog(
    module: String,
    logLevel: LogLevel,
    tags: Array<out String>? = null,
    message: String,
    additionalData: Map<String, Any?>? = null,
    throwable: Throwable? = null,
    logToCloud: Boolean = false
  ) {
    try {
      // With base tag "App" and tag part "Http", the logcat tag is "App:Http".
      val finalTag = getFinalTag(tags)

      // The stack trace goes only to logcat and the LogInfo record; the reporter receives the bare
      // message and the throwable separately.
      val finalMessage =
        if (throwable != null) message + "\n" + getStackTraceString(throwable) else message
      // LogLevel runs in the order of Log's priorities, VERBOSE (2) to ASSERT (7)
      log(logLevel.ordinal + Log.VERBOSE, finalTag, finalMessage)

      // A new SimpleDateFormat on each call, since instances of that class are not safe to share
      // across threads; it formats in the default time zone.
      val logsDateformat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
      val logDate = logsDateformat.format(Date())

      if (logToCloud) {
        newRelicExecutor.execute {
          try {
            // Runs later on the executor thread, so its failures never reach the caller.
            externalReporter.log(
              logLevel,
              finalTag,
              message,
              additionalData,
              throwable
            )
          } catch (e: Throwable) {
          }
        }
      }

      val hasStractTrace = (throwable != null)
      // Records without a throwable carry this placeholder text instead of an empty trace.
      val stackTrace = if (throwable != null) getStackTraceString(throwable) else "No Exception Caught"
      val logModel = LogInfo(
        logDate,
        module,
        message,
        hasStractTrace,
        logLevel.name,
        stackTrace,
      )

      // Entries are only appended here; nothing in this object removes them.
      logArrayList.add(logModel)
    } catch (e: Throwable) {
    }
  }

  /**
   * printStackTrace writes the whole chain, including "Caused by" sections; the flush pushes
   * buffered text into the StringWriter before it is read.
   */
  private fun getStackTraceString(throwable: Throwable): String {
    val sw = StringWriter(256)
    val pw = PrintWriter(sw)
    throwable.printStackTrace(pw)
    pw.flush()
    return sw.toString()
  }

  private fun getFinalTag(tags: Array<out String>?): String {
    // The base tag comes first, then each tag part in order.
    val tags = mutableListOf<String>(getTag()).apply {
      if (tags != null) {
        this.addAll(tags)
      }
    }

    val tag = tags.joinToString(separator = ":")

    // The same 23-character limit as createStackElementTag, applied only below API 24.
    return if (tag.length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      tag.substring(0, MAX_TAG_LENGTH)
    } else tag
  }

  private fun getTag(): String {
    val tag = tag
    return if (tag != null) {
      tag
    } else {
      // The Throwable's stack is captured here, so its frames start at this method and count up
      // toward the original caller.
      val stackTrace = Throwable().stackTrace
      check(stackTrace.size > CALL_STACK_INDEX) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
      createStackElementTag(stackTrace[CALL_STACK_INDEX])
    }
  }

  private fun createStackElementTag(element: StackTraceElement): String {
    var tag = element.className
    // For "com.app.Foo$1$2", the suffix is removed, giving "com.app.Foo"; the next step then keeps
    // "Foo".
    val m = ANONYMOUS_CLASS.matcher(tag)
    if (m.find()) {
      tag = m.replaceAll("")
    }
    tag = tag.substring(tag.lastIndexOf('.') + 1)
    // Tag length is only limited below API 24.
    return if (tag.length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      tag.substring(0, MAX_TAG_LENGTH)
    } else tag
  }

  private fun log(priority: Int, tag: String, message: String) {
    // Only messages under 4000 characters go out in one call; longer ones take the splitting path
    // below.
    if (message.length < MAX_LOG_LENGTH) {
      Log.println(priority, tag, message)
      return
    }

    // Split by line, then ensure each line can fit into Log's maximum length.
    var i = 0
    val length = message.length
    while (i < length) {
      // Each pass handles one line, from i up to the next '\n' or the end of the message.
      var newline = message.indexOf('\n', i)
      newline = if (newline != -1) newline else length
      do {
        // A 9000-character line prints as pieces 0–4000, 4000–8000 and 8000–9000.
        val end = Math.min(newline, i + MAX_LOG_LENGTH)
        val part = message.substring(i, end)
        if (priority == Log.ASSERT) { //Log.wtf
          Log.wtf(tag, part)
        } else {
          Log.println(priority, tag, part)
        }
        i = end
      } while (i < newline)
      // Steps past the newline character so that it is never printed.
      i++
    }
  }

  /**
   * One in-memory record per printed log call, holding the level name and either the stack trace
   * or the placeholder text.
   */
  data class LogInfo(
    val date: String,
    val moduleTag: String,
    val message: String,
    val hasStackTrace: Boolean,
    val level: String,
    val stackTrace: String
  )
}
