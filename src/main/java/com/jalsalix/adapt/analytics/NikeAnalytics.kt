package com.jalsalix.adapt.analytics

import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import core.AppContext

/**
 * The app's analytics client. Events and screen views go to Segment. The client is Segment's
 * singleton for the Application, made from the write key in the string resource
 * analytics_write_key (a placeholder). Calls made before initialize() are dropped.
 */
class NikeAnalytics {

    private var client: Analytics? = null

    /** Safe to call more than once: Segment keeps one client per process. */
    fun initialize() {
        client = Analytics.with(AppContext.getContext())
    }

    fun track(track: Track) {
        client?.track(track.event, track.properties)
    }

    fun viewed(viewed: Viewed) {
        client?.screen(viewed.name)
    }
}

/** One named event with its properties. */
data class Track(val event: String, val properties: Properties? = null)

/** One screen view, by the screen's name. */
data class Viewed(val name: String)

internal fun trackEvent(event: String, properties: Properties? = null, analytics: NikeAnalytics) {
    analytics.track(Track(event, properties))
}
