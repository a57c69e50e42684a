package com.jalsalix.adapt.analytics

import app.logging.ExternalReporter
import app.logging.LogLevel
import com.newrelic.agent.android.NewRelic

/**
 * Passes the entries that the app's log reports on to the NewRelic agent: an entry with a
 * throwable as a handled exception, the others as breadcrumbs, each with its tag, level and extras.
 */
object ReportingGateKeeper {
    val externalReporter: ExternalReporter = object : ExternalReporter {
        override fun log(
            level: LogLevel,
            tag: String,
            message: String,
            extras: Map<String, Any>?,
            throwable: Throwable?,
            timing: String?,
        ) {
            val attributes = HashMap<String, Any>(extras ?: emptyMap())
            attributes["tag"] = tag
            attributes["level"] = level.name
            timing?.let { attributes["timing"] = it }
            if (throwable != null) {
                attributes["message"] = message
                NewRelic.recordHandledException(throwable, attributes)
            } else {
                NewRelic.recordBreadcrumb(message, attributes)
            }
        }
    }
}
