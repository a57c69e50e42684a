/*
 * Process-wide logger in which most entry points end in recordLog. recordLog derives a caller tag,
 * timestamps the entry and appends a LogInfo to an in-memory list. When reporting is requested, it
 * also queues a LogReportTask on one background thread. Tags of the form "new|classic" are split
 * into a module and an extra tag. Breadcrumbs and timings also go straight to externalReporter,
 * which must be assigned first or the lateinit access throws.
 */
package app.logging

import android.os.Process
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Vector
import java.util.concurrent.Executors
import java.util.regex.Pattern

object Logger3: ErrorLog {

    private var cachedTag: String? = null
    private val logEntries = Vector<LogInfo>()
    /**
     * Strips trailing anonymous-class suffixes, e.g. "a.B$1$2" becomes "a.B".
     */
    private val stackTraceSuffix = Pattern.compile("(\\\$\\d+)+$")
    /**
     * A single thread at background priority, so reported tasks run one at a time in submission
     * order.
     */
    private val logExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread({
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            runnable.run()
        }, "NewRelic")
    }
    /**
     * SimpleDateFormat isn't thread-safe, so recordLog formats inside a lock on it.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    lateinit var externalReporter: ExternalReporter
    /**
     * The module tag of entries logged without a tag; the Application sets it.
     */
    var appName: String = "Adapt"

    @JvmField
    val instance: Logger3 = this

    fun getInstance(): Logger3 = this

    /**
     * breadcrumb, log and send are all aliases for logBreadcrumb.
     */
    fun breadcrumb(name: String) = logBreadcrumb(name)

    fun log(message: String) = logBreadcrumb(message)

    fun send(message: String) = logBreadcrumb(message)

    fun logInfo(message: String) = recordLog(appName, message, LogLevel.INFO)

    fun logTime(msg: String, duration: Long) = logTiming(msg, duration)

    /**
     * Every entry is recorded, so forceLog changes nothing here.
     */
    @JvmOverloads
    fun log(tag: String, message: String?, level: LogLevel = LogLevel.DEBUG, forceLog: Boolean = false) =
        recordLog(tag, message ?: tag, level)

    fun debug(message: String) = recordLog(appName, message)

    fun debug(tag: String, msg: String?) = logDebug(tag, msg)

    /**
     * Only with report = true is the entry queued for the background reporter; a null msg is
     * replaced by the tag.
     */
    fun info(tag: String, msg: String?, report: Boolean = false) =
        recordLog(tag, msg ?: tag, LogLevel.INFO, isNetReported = report)

    fun warn(tag: String, msg: String?) = recordLog(tag, msg ?: tag, LogLevel.WARN)

    /**
     * Only the branch with a cause sets isNetReported, through logErrorWithCause.
     */
    fun error(tag: String, msg: String?, cause: Throwable? = null) =
        if (cause != null) logErrorWithCause(tag, msg, cause) else logError(tag, msg)

    /**
     * Bread_Crumb has no pipe, so it becomes the module; the entry is INFO locally but DEBUG for
     * the external reporter.
     */
    fun logBreadcrumb(name: String) {
        val pair = splitTag("Bread_Crumb")
        recordLog(pair.first, name, LogLevel.INFO)
        externalReporter.log(LogLevel.DEBUG, "breadcrumb", name)
    }

    /**
     * Keeps the cause's stack trace in the local entry but does not request network reporting.
     */
    fun logDebugWithCause(tag: String, msg: String?, cause: Throwable) {
        val pair = splitTag(tag)
        val newTag = pair.first
        val classicTag = pair.second
        recordLog(
            newTag,
            msg ?: classicTag,
            LogLevel.DEBUG,
            tags = classicTag.split("|").toTypedArray(),
            cause = cause
        )
    }

    /**
     * Example: tag "Net|Sync" gives module "Net", extra tag "Sync", and message "Sync" when msg is
     * null.
     */
    fun logDebug(tag: String, msg: String?) {
        val pair = splitTag(tag)
        val newTag = pair.first
        val classicTag = pair.second

        recordLog(
            newTag,
            msg ?: classicTag,
            LogLevel.DEBUG,
            tags = classicTag.split("|").toTypedArray()
        )
    }

    fun logError(tag: String, msg: String?) {
        val pair = splitTag(tag)
        val newTag = pair.first
        val classicTag = pair.second

        recordLog(
            newTag,
            msg ?: classicTag,
            LogLevel.ERROR,
            tags = classicTag.split("|").toTypedArray()
        )
    }

    /**
     * Only the first two pipe-separated parts survive: "A|B|C" gives ("A","B"), and a tag without
     * a pipe is used for both.
     */
    fun splitTag(tag: String): Pair<String, String> {
        return if(tag.contains("|")) {
            val split = tag.split("|")
            Pair(split[0], split[1])
        } else {
            Pair(tag, tag)
        }
    }

    /**
     * Unless cachedTag is set, names the caller from frame 5 of a fresh stack trace, so adding or
     * removing a call layer shifts which class is named. For example,
     * "app.adapt.flow.ClickHandler$1" becomes "adapt.flow.ClickHandler", and any extra tags are
     * joined on with colons.
     */
    private fun buildTag(moreTags: Array<String>?): String {
        var tag = cachedTag

        if (tag == null) {
            val stackTrace = Throwable().stackTrace
            // A stack of five frames or fewer throws, which recordLog catches, so the entry is
            // dropped.
            if (stackTrace.size <= 5) {
                throw IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are " +
                            "you using proguard?"
                )
            }
            tag = stackTrace[5].className
            val m = stackTraceSuffix.matcher(tag)
            if (m.find()) {
                tag = m.replaceAll("")
            }
            tag = tag.substring(tag.indexOf('.') + 1)
        }


        val tagList = mutableListOf(tag).apply {
            if (moreTags != null) {
                addAll(listOf(*moreTags))
            }
        }
        return tagList.joinToString(":")
    }

    private fun stackTraceToString(throwable: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    override fun recordLog(
        module: String,
        message: String,
        logLevel: LogLevel,
        tags: Array<String>?,
        fields: Map<String, Any>?,
        cause: Throwable?,
        isNetReported: Boolean
    ) {

        try {
            val tag = buildTag(tags)
            val errorStackTrace = if (cause != null) { stackTraceToString(cause) } else {""}
            val timestamp = synchronized(dateFormat) { dateFormat.format(Date()) }
            val stackTrace = if (cause != null) stackTraceToString(cause) else "No Exception Caught"
            if (isNetReported) {
                // The reporter receives the stack-derived tag, while the local entry below keeps
                // the module argument.
                logExecutor.execute(LogReportTask(logLevel, tag, message, fields, cause))

            }

            logEntries.add(
                LogInfo(
                    date = timestamp,
                    moduleTag = module,
                    message = message,
                    hasStackTrace = cause != null,
                    level = logLevel.name,
                    stackTrace = stackTrace
                )
            )
        } catch (e: Throwable) {
            // Failures while logging are ignored.
        }
    }

    data class LogInfo(
        val date: String,
        val moduleTag: String,
        val message: String,
        val hasStackTrace: Boolean,
        val level: String,
        val stackTrace: String
    )

    override fun logErrorWithCause(tag: String, msg: String?, throwable: Throwable) {
        val pair = splitTag(tag)
        val newTag = pair.first
        val classicTag = pair.second

        recordLog(
            newTag,
            msg ?: classicTag,
            LogLevel.ERROR,
            tags = classicTag.split("|").toTypedArray(),
            cause = throwable,
            isNetReported = true
        )
    }

    /**
     * Converts milliseconds to seconds for the reporter, e.g. 1500 becomes "1.5"; nothing is added
     * to the local entries.
     */
    override fun logTiming(msg: String, duration: Long) {
       val seconds = duration.toFloat() / 1000
       externalReporter.log(LogLevel.DEBUG, "breadcrumb", msg, timing = seconds.toString())
    }



}
