/*
 * Holds the arguments of one log call so the report can run later as a Runnable. When it runs, it
 * forwards them to the external reporter kept in Logger3.
 */
package app.logging;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class LogReportTask implements Runnable {
    public final LogLevel logLevel;
    public final String tag;
    public final String message;
    public final Map extras;
    public final Throwable throwable;

    public LogReportTask(LogLevel logLevel, String tag, String message, Map extras, Throwable throwable) {
        this.logLevel = logLevel;
        this.tag = tag;
        this.message = message;
        this.extras = extras;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        LogLevel logLevel = this.logLevel;
        String tag = this.tag;
        String message = this.message;
        Map extras = this.extras;
        Throwable throwable = this.throwable;
        // Level, tag and message must be non-null; extras and throwable are passed on without a
        // check and may be null.
        Intrinsics.checkNotNullParameter(logLevel, "$logLevel");
        Intrinsics.checkNotNullParameter(tag, "$tag");
        Intrinsics.checkNotNullParameter(message, "$message");
        // Everything inside is caught, so a reporter not yet set, or one that throws, silently
        // drops this entry instead of failing the running thread.
        try {
            ExternalReporter externalReporter = Logger3.externalReporter;
            if (externalReporter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("externalReporter");
                throw null;
            }
            // The last argument is always null here.
            externalReporter.log(logLevel, tag, message, extras, throwable, null);
        } catch (Throwable unused) {
        }
    }
}
